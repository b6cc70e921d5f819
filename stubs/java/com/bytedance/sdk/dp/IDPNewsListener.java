// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPNewsListener {
    public void onDPRequestStart(Map<String, Object> map) {}

    public void onDPRequestSuccess(List<Map<String, Object>> list) {}

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDPNewsItemClick(Map<String, Object> map) {}

    public void onDPNewsScrollTop(Map<String, Object> map) {}

    public void onDPNewsDetailExit(Map<String, Object> map) {}
}
