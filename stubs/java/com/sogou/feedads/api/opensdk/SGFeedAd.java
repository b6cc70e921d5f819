// Stand-in for the ad SDK com.sogou.feedads, written for this project.
// Only a type here: nothing in the app loads these feed ads.
package com.sogou.feedads.api.opensdk;

import android.view.View;

public interface SGFeedAd {
    void setSGFeedInteractionListener(AdInteractionListener l);

    View getSGFeedView();

    void destroy();

    interface AdInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClickDownLoad();
        void onAdClose();
        void onAdError(SGAdError error);
    }
}
