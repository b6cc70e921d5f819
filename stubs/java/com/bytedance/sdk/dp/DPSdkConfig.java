// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

/**
 * Only initListener is kept, for DPSdk.init to call; other settings are dropped.
 */
public class DPSdkConfig {
    final InitListener initListener;

    DPSdkConfig(Builder b) { initListener = b.initListener; }

    public interface InitListener {
        void onInitComplete(boolean isSuccess, String message);
    }

    public enum ArticleDetailListTextStyle { FONT_NORMAL, FONT_XL }

    public static class Builder {
        private InitListener initListener;

        public Builder debug(boolean debug) { return this; }

        public Builder needInitAppLog(boolean init) { return this; }

        public Builder initListener(InitListener l) {
            initListener = l;
            return this;
        }

        public Builder fontStyle(ArticleDetailListTextStyle style) { return this; }

        public DPSdkConfig build() { return new DPSdkConfig(this); }
    }
}
