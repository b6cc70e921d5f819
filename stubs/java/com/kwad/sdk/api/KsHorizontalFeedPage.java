// Stand-in for the content SDK com.kwad.sdk, written for this project: the newer API.
// Its fragment is a plain page.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;
import stubs.content.PlainContent;

public class KsHorizontalFeedPage {
    private KsContentPage.VideoListener videoListener;
    private Fragment fragment;

    KsHorizontalFeedPage() {}

    public Fragment getFragment() {
        if (fragment == null) fragment = PlainContent.page(null);
        return fragment;
    }

    public void setVideoListener(KsContentPage.VideoListener l) { videoListener = l; }

    public boolean onBackPressed() { return false; }
}
