// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return code + " " + message; }
}
