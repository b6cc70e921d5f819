// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onIdle();
    void onProgressUpdate(int progress);
    void onDownloadFinished();
    void onDownloadFailed();
    void onInstalled();
}
