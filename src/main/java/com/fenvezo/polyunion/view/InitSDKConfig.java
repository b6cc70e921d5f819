/*
 * Holds the start-up options as public fields filled in by Builder; AdView.initSDK reads appId,
 * the OAID, clientId, the download notice flag and the reward video direction from it. String
 * fields default to empty and the network type array to an empty one, while channel, oaid,
 * oaidProvider and clientId start null.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.config.InitSDKConfigBuilder;

/**
 * What AdView.initSDK starts the ad networks with.
 */
public class InitSDKConfig {

    public String appId = "";
    /**
     * initSDK turns AdConfig.REWARD_VIDEO_SCREEN_HORIZONTAL into landscape and any other value
     * into portrait.
     */
    public int rewardVideoScreenDirection;
    public boolean logSwitch;
    public boolean showSGNotifyDownLoadStatus;
    public int ttAdLoadingPageTheme;
    public String ttAppName = "";
    public String channel;
    public String ksAppName = "";
    public int[] ttAllowDownloadNetworkTypes = new int[0];
    public String oaid;
    public OaidProvider oaidProvider;
    public String clientId;

    /**
     * Supplies the device's OAID when an ad network asks for it, which may be after init.
     */
    public interface OaidProvider {
        String getOaid();
    }

    /**
     * The provider's OAID if one is set, else the fixed one.
     */
    public String getOaid() {
        // With neither set the result is null; a provider is asked anew on every call.
        return oaidProvider != null ? oaidProvider.getOaid() : oaid;
    }

    public static class Builder extends InitSDKConfigBuilder {
        /**
         * Each builder has one instance: build returns it, not a copy, so setters called after
         * build change the config already returned.
         */
        private final InitSDKConfig config = new InitSDKConfig();

        @Override
        public Builder AppId(String appId) {
            config.appId = appId;
            return this;
        }

        @Override
        public Builder RewardVideoScreenDirection(int screenDirection) {
            config.rewardVideoScreenDirection = screenDirection;
            return this;
        }

        @Override
        public Builder LogSwitch(boolean logSwitch) {
            config.logSwitch = logSwitch;
            return this;
        }

        public Builder debug(boolean debug) {
            // An alias that sets logSwitch through LogSwitch.
            return LogSwitch(debug);
        }

        @Override
        public Builder ShowSGNotifyDownLoadStatus(boolean show) {
            config.showSGNotifyDownLoadStatus = show;
            return this;
        }

        @Override
        public Builder TTAdLoadingPageTheme(int theme) {
            config.ttAdLoadingPageTheme = theme;
            return this;
        }

        @Override
        public Builder TTAppName(String appName) {
            config.ttAppName = appName;
            return this;
        }

        @Override
        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        @Override
        public Builder KSAppName(String appName) {
            config.ksAppName = appName;
            return this;
        }

        @Override
        public Builder TTAllowDownloadNetworkTypes(int... types) {
            // The varargs array is stored as given; a call with no types stores an empty array.
            config.ttAllowDownloadNetworkTypes = types;
            return this;
        }

        @Override
        public Builder setOAID(String oaid) {
            config.oaid = oaid;
            return this;
        }

        /**
         * When set, getOaid prefers it over the value from setOAID.
         */
        public Builder setOaidProvider(OaidProvider provider) {
            config.oaidProvider = provider;
            return this;
        }

        @Override
        public Builder setClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        @Override
        public InitSDKConfig build() {
            return config;
        }
    }
}
