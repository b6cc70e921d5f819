// Stand-in for the novel SDK com.bytedance.novel.pangolin, written for this project.
package com.bytedance.novel.pangolin;

import com.bytedance.novel.pangolin.data.INovelInitListener;

/**
 * Only initListener is kept, for NovelSDK.attach to call; every other setting is dropped, unlike
 * the real SDK.
 */
public class NovelConfig {
    final INovelInitListener initListener;

    NovelConfig(Builder b) { initListener = b.initListener; }

    public static class Builder {
        private INovelInitListener initListener;

        public Builder appName(String name) { return this; }

        public Builder appVersionName(String versionName) { return this; }

        public Builder appVersionCode(int versionCode) { return this; }

        public Builder channel(String channel) { return this; }

        public Builder initInnerApplog(boolean init) { return this; }

        public Builder initInnerOpenAdSdk(boolean init) { return this; }

        public Builder siteId(String siteId) { return this; }

        public Builder jsonFileName(String fileName) { return this; }

        public Builder normalFontSize(String size) { return this; }

        public Builder initListener(INovelInitListener l) {
            initListener = l;
            return this;
        }

        public NovelConfig build() { return new NovelConfig(this); }
    }
}
