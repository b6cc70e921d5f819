// Stand-in for the novel SDK com.bytedance.novel.pangolin, written for this project.
// attach succeeds on the main thread; the novel fragment is a plain page; there is no novel page to open.
package com.bytedance.novel.pangolin;

import android.content.Context;
import androidx.fragment.app.Fragment;
import stubs.ads.PlainAd;
import stubs.content.PlainContent;

public class NovelSDK {
    private static volatile boolean attached;

    private NovelSDK() {}

    public static void attach(PangolinDocker docker, Context c) {
        PlainAd.post(() -> {
            attached = true;
            NovelConfig config = docker.config();
            if (config != null && config.initListener != null) config.initListener.onInitComplete(true);
        });
    }

    /** A plain page once attached, otherwise null. */
    public static Fragment getNovelFragment() { return attached ? PlainContent.page(null) : null; }

    public static void openNovelPage(Context c) {}

    public static void updatePersonalRecommendationContent(boolean open) {}
}
