// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
// One item of a content page: its id, title, link and images, and whether it is an ad.
package com.baidu.mobads.sdk.api;

import java.util.List;

public interface IBasicCPUData {
    String getId();

    String getTitle();

    String getContentClickUrl();

    List<String> getImageUrls();

    boolean isAd();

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
