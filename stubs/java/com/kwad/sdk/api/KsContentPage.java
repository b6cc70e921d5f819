// Stand-in for the content SDK com.kwad.sdk, written for this project: the newer API.
// Its fragment is a plain page; each time the page is shown or refreshed its load listeners hear a start and a finish.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;
import stubs.ads.PlainAd;
import stubs.content.PlainContent;

public class KsContentPage {
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private VideoListener videoListener;
    private Fragment fragment;

    KsContentPage() {}

    public Fragment getFragment() {
        if (fragment == null) fragment = PlainContent.page(this::load);
        return fragment;
    }

    public void addPageLoadListener(OnPageLoadListener l) {
        if (l != null) loadListeners.add(l);
    }

    public void setVideoListener(VideoListener l) { videoListener = l; }

    public int getSubCountInPage() { return 1; }

    public boolean onBackPressed() { return false; }

    public void tryToRefresh() { PlainAd.post(this::load); }

    private void load() {
        for (OnPageLoadListener l : new ArrayList<>(loadListeners)) {
            l.onLoadStart(this, 1);
            l.onLoadFinish(this, 1);
        }
    }

    public static class ContentItem {
        ContentItem() {}
    }

    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int pageCount);
        void onLoadFinish(KsContentPage page, int pageCount);
        void onLoadError(KsContentPage page, String errorMsg);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);
        void onVideoPlayPaused(ContentItem item);
        void onVideoPlayResume(ContentItem item);
        void onVideoPlayCompleted(ContentItem item);
        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
