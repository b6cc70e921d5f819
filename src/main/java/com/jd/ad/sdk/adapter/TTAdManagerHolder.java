/*
 * Initializes the TTAdSdk at most once per process with a fixed configuration and controls access
 * to its manager. init sets the static initialized flag only after TTAdSdk.init returns without
 * throwing. getAdManager refuses to return the manager until that flag is set. isSdkAvailable
 * checks that the SDK classes are present, so callers can skip init when the library is missing.
 */
package com.jd.ad.sdk.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import common.support.app.util.text.CommonUtils;

import adlib.runtime.support.core.log.LogUtils;

public class TTAdManagerHolder {
    //是否初始化
    public static boolean initialized;

    //context建议使用ApplicationContext
    public static void init(Context context, String appId) {
        // A null context returns quietly and leaves initialized false, so a later getAdManager
        // call throws.
        if (context == null) {
            return;
        }
        try {
            // Once initialized, later calls do nothing, so only the appId from the first
            // successful call is used.
            if (!initialized) {
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //默认使用TextureView播放视频
                        .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())//应用名字
                        .allowShowPageWhenScreenLock(false) //是否允许在屏幕锁屏时展示激励视频广告
                        .supportMultiProcess(false)//是否支持多进程
                        .debug(true)
                        .build());
                // The flag is set only after init returns, so an exception leaves it false and the
                // next init call tries again.
                initialized = true;
            }
        } catch (Exception e) {
            LogUtils.error(CommonUtils.newStringBuilder("》》》》》》InitFail：  ").append(e.getMessage()).toString());
        }
    }

    /**
     * 建议在TTAdSdk.init成功后再进行调用
     * @return 被初始化的TTAdManager
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * sdk 的可用性, 不一定可以成功
     *
     * @return boolean
     */
    public static boolean isSdkAvailable() {
        try {
            // Both the config class and its nested Builder must load. Any Throwable, such as
            // ClassNotFoundException or a linkage error, yields false.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig");
            Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig$Builder");
        } catch (Throwable e) {
            return false;
        }
        return true;
    }
}
