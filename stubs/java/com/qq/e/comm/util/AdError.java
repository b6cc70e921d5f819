// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() { return code; }

    public String getErrorMsg() { return msg; }
}
