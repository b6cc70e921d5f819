// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
// One item of a content page: its id, title, link and images, and whether it is an ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getId();

    String getTitle();

    String getContentClickUrl();

    List<String> getImageUrls();

    boolean isAd();

    /** Lets the SDK handle taps on the clickable views, telling the callback of what it did. */
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, CpuNativeStatusCB callback);

    interface CpuNativeStatusCB {
        void onAdDownloadWindowShow();
        void onPermissionShow();
        void onPermissionClose();
        void onPrivacyClick();
        void onPrivacyLpClose();
        void onNotifyPerformance(String act);
        void onAdStatusChanged(String appPackageName, int status);
    }
}
