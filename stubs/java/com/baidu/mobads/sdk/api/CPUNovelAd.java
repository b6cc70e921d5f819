// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
// The novel view is a plain content page.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import stubs.content.PlainContent;

public class CPUNovelAd {
    private final View view;

    public CPUNovelAd(Context c, String appsid, CPUWebAdRequestParam param, CpuNovelListener listener) {
        view = PlainContent.view(c, null);
    }

    public View getNovelView() { return view; }

    public interface CpuNovelListener {
        void onAdClick();
        void onAdImpression();
        void onReadTime(long millis);
    }
}
