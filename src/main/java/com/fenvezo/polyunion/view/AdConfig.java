/*
 * Holds the SDK's shared constants: string keys for tracking URLs, the name of the app id entry in
 * the manifest, file names and paths, switch intervals in milliseconds, and integer codes for
 * network type, ad type, reward video orientation, interaction type and interstitial display
 * style. The class has no state and no methods; other code compares against these values or passes
 * them on, and AdRequestConfig, for one, uses AD_TYPE_SPLASH as its default ad size and 1 as its
 * default interstitial style.
 */
package com.fenvezo.polyunion.view;

/**
 * Every member is a public static final constant, so these values are compile-time constants that
 * callers can use directly without an instance.
 */
public class AdConfig {

    /**
     * Four string keys, one for each device identifier named in the constant; all end in the same
     * _sub suffix and differ only in the prefix, so each identifier gets its own key.
     */
    public static final String TRACK_URL_CHIPID = "chipid_sub";
    public static final String TRACK_URL_ANDROIDID = "androidid_sub";
    public static final String TRACK_URL_IMEI = "imei_sub";
    public static final String TRACK_URL_MAC = "mac_sub";

    /**
     *显示跟踪URL
     */
    public static final String VIEWTRACK_URL_ID = "viewTrackUrl";
    /**
     * 首页Home键退出跟踪URL
     */
    public static final String HOMETRACK_URL_ID = "homequitTrackUrl";
    /**
     * 点击跟踪URL
     */
    public static final String CLICKTRACK_URL_ID = "clickTrackUrl";
    /**
     * 关闭跟踪URL
     */
    public static final String CLOSETRACK_URL_ID = "closeTrackUrl";
    /**
     * 真实响应跟踪URL
     */
    public static final String REALRES_TRACK_URL_ID = "realresTrackUrl";
    /**
     * 真实请求跟踪URL
     */
    public static final String REALREQ_TRACK_URL_ID = "realreqTrackUrl";

    /**
     * Manifest中app id的名称
     */
    public static final String APPID_MANIFEST = "FENVEZO_POLY_APPID";


    /**
     * 广告请求跟踪URL
     */
    public static final String ADREQTRACK_URL_ID = "adreqTrackUrl";

    /**
     * 日志配置文件名
     */
    public static final String SDK_LOG_CONFIG_NAME = "fenvezo.config";
    /**
     * 存放闪屏广告OTA数据
     */
    public static final String SDK_OTASPLASH_PATH = "/.fenvezo.ota.splashad";

    /**
     * SDK 父文件存放目录
     */
    public static final String SDK_PARENT_PATH = "/fenvezo.sdk" ;

    /**
     *切换展示广告间隔，单位是：毫秒
     */
    public static final int SWITCH_INTERVAL = 2000;

    /**
     *切换展示广告间隔，单位是：毫秒
     */
    public static final int SWITCH_INTERVAL_NORMAL = 30000;

    /**
     *FENVEZO 网络类型
     */
    public static final int NETWORK_TYPE_WIFI = 1;
    /**
     * The network codes run from 1 to 5 with no gaps and no zero, so a field still holding the int
     * default 0 matches none of them.
     */
    public static final int NETWORK_TYPE_UNKNONW =2;
    public static final int NETWORK_TYPE_2G =3;
    public static final int NETWORK_TYPE_3G =4;
    public static final int NETWORK_TYPE_4G =5;


    /**
     *FENVEZO 支持的广告类型
     */
    public static final int AD_TYPE_BANNER = 0x1337AEA; //20151018
    /**
     * Each later ad type is the banner code plus 1 to 4, so the five codes are consecutive and
     * distinct, and changing the base value shifts all of them together.
     */
    public static final int AD_TYPE_SPLASH = 0x1337AEA + 1; //20151019
    public static final int AD_TYPE_INTERSTITIAL = 0x1337AEA + 2;//20151020
    public static final int AD_TYPE_REWARDVIDEO = 0x1337AEA + 3;//20151021
    public static final int AD_TYPE_NATIVEINTERSTIAL = 0x1337AEA + 4;//20151022

    /**
     * 激励视频竖屏
     */
    public static final int REWARD_VIDEO_SCREEN_VERTICAL = 1;
    /**
     * 激励视频横屏
     */
    public static final int REWARD_VIDEO_SCREEN_HORIZONTAL = 2;
    /*
     * 广告交互类型
     */
    /**
     * 未知
     */
    public static final int NATIVE_INTERACTION_TYPE_UNKNOWN = 0;
    /**
     * 落地页
     */
    public static final int NATIVE_INTERACTION_TYPE_LANDINGPAGE = 1;
    /**
     * 下载
     */
    public static final int NATIVE_INTERACTION_TYPE_DOWNLOAD = 2;
    /**
     * 拨打电话
     */
    public static final int NATIVE_INTERACTION_TYPE_CALL = 3;

    /**
     * 插屏广告展示类型 见com.fenvezo.polyunion.util.NativeInterstialAdType
     */
    public static final int NATIVE_INTERSTIALAD_TYPE1 = 1;
    /**
     * The six display-style codes run from 1 to 6; the default of 1 that AdRequestConfig gives
     * nativeInterstialAdShowType equals NATIVE_INTERSTIALAD_TYPE1.
     */
    public static final int NATIVE_INTERSTIALAD_TYPE2 = 2;
    public static final int NATIVE_INTERSTIALAD_TYPE3 = 3;
    public static final int NATIVE_INTERSTIALAD_TYPE4 = 4;
    public static final int NATIVE_INTERSTIALAD_TYPE5 = 5;
    public static final int NATIVE_INTERSTIALAD_TYPE6 = 6;

}
