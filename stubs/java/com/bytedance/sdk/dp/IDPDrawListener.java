// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRequestStart(Map<String, Object> map) {}

    public void onDPRequestSuccess(List<Map<String, Object>> list) {}

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDPRefreshFinish() {}

    public void onDPPageChange(int position) {}

    public void onDPClose() {}

    public void onDPVideoPlay(Map<String, Object> map) {}

    public void onDPVideoPause(Map<String, Object> map) {}

    public void onDPVideoContinue(Map<String, Object> map) {}

    public void onDPVideoCompletion(Map<String, Object> map) {}

    public void onDPVideoOver(Map<String, Object> map) {}
}
