package com.fenvezo.polyunion.config;

import com.fenvezo.polyunion.view.InitSDKConfig;

/**
 * Fluent builder for InitSDKConfig. Every setter returns the builder so calls can be chained.
 */
public abstract class InitSDKConfigBuilder {

    public abstract InitSDKConfigBuilder AppId(String AppId);

    public abstract InitSDKConfigBuilder RewardVideoScreenDirection(int screenDirection);

    public abstract InitSDKConfigBuilder LogSwitch(boolean logSwitch);

    public abstract InitSDKConfigBuilder ShowSGNotifyDownLoadStatus(boolean ShowSGNotifyDownLoadStatus);

    public abstract InitSDKConfigBuilder TTAdLoadingPageTheme(int TTAdLoadingPageTheme);

    public abstract InitSDKConfigBuilder TTAppName(String TTAppName);

    public abstract InitSDKConfigBuilder setChannel(String channel);

    public abstract InitSDKConfigBuilder KSAppName(String KSAppName);

    /**
     * Varargs setter: it accepts any number of network type values, including none.
     */
    public abstract InitSDKConfigBuilder TTAllowDownloadNetworkTypes(int... TTAllowDownloadNetworkTypes);

    public abstract InitSDKConfigBuilder setOAID(String oaid);

    public abstract InitSDKConfigBuilder setClientId(String clientid);

    public abstract InitSDKConfig build();

}
