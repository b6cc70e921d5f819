// Stand-in for the Baidu novel SDK com.baidu.searchbox, written for this project.
package com.baidu.searchbox.novelinterface;

public class NovelTraceApi {
    private static volatile NovelTraceDelegate delegate;

    private NovelTraceApi() {}

    public static void setTraceDelegate(NovelTraceDelegate d) { delegate = d; }
}
