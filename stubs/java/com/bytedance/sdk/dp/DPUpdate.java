// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

public class DPUpdate {
    private DPUpdate() {}

    public static void setPersonalRec(boolean open) {}
}
