// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
// requestData shows a plain content page and reports a content impression once it is on screen.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import java.util.Map;
import stubs.content.PlainContent;

public class CpuAdView extends FrameLayout {
    private final CpuAdViewInternalStatusListener listener;
    private boolean destroyed;

    public CpuAdView(Context c, String appId, int pageId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(c);
        this.listener = listener;
    }

    public void requestData() {
        if (destroyed) return;
        removeAllViews();
        addView(PlainContent.view(getContext(), () -> {
            if (!destroyed && listener != null) listener.onContentImpression("1");
        }));
    }

    public boolean onKeyBackDown(int keyCode, KeyEvent event) { return false; }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {
        destroyed = true;
        removeAllViews();
    }

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);
        void onAdClick();
        void onAdImpression(String impressionAdNums);
        void onContentClick();
        void onContentImpression(String impressionContentNums);
        void onExitLp();
        void onLpContentStatus(Map<String, Object> data);
    }
}
