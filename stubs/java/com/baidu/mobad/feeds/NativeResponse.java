// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
// Only a type here: nothing in the app loads these native ads.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void registerViewForInteraction(View view, AdInteractionListener l);

    void handleClick(View view);

    interface AdInteractionListener {
        void onADExposed();
        void onAdClick();
        void onADStatusChanged();
    }
}
