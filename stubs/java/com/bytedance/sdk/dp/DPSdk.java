// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
// init succeeds on the main thread and then hands out a factory; its widgets show a plain page and, each time
// it is shown or refreshed, tell their listener a request started and brought one plain item.
package com.bytedance.sdk.dp;

import android.content.Context;
import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubs.ads.PlainAd;
import stubs.content.PlainContent;

/**
 * init ignores the config name and always reports success on the main thread, unlike the real SDK,
 * which can report failure. Each widget page, when shown or refreshed, reports a request start and
 * one fixed item, and card loads always succeed with an empty element. canBackPress is always true
 * and scrollToTop does nothing.
 */
public class DPSdk {
    private static volatile IDPWidgetFactory factory;

    private DPSdk() {}

    public static void init(Context c, String configName, DPSdkConfig config) {
        PlainAd.post(() -> {
            if (factory == null) factory = new Factory();
            if (config != null && config.initListener != null) config.initListener.onInitComplete(true, "");
        });
    }

    /** Null until init has completed. */
    public static IDPWidgetFactory factory() { return factory; }

    private static Map<String, Object> request() { return new HashMap<>(); }

    private static List<Map<String, Object>> items() { return PlainAd.one(PlainContent.item()); }

    private static final class Factory implements IDPWidgetFactory {
        @Override
        public IDPWidget createNewsOneTab(DPWidgetNewsParams p) {
            return new Widget(() -> {
                if (p.listener == null) return;
                p.listener.onDPRequestStart(request());
                p.listener.onDPRequestSuccess(items());
            }, null);
        }

        @Override
        public IDPWidget createDoubleFeed(DPWidgetGridParams p) { return grid(p); }

        @Override
        public IDPWidget createGrid(DPWidgetGridParams p) { return grid(p); }

        private IDPWidget grid(DPWidgetGridParams p) {
            return new Widget(() -> {
                if (p.listener == null) return;
                p.listener.onDPRequestStart(request());
                p.listener.onDPRequestSuccess(items());
            }, () -> {
                if (p.listener != null) p.listener.onDPRefreshFinish();
            });
        }

        @Override
        public IDPWidget createDraw(DPWidgetDrawParams p) {
            return new Widget(() -> {
                if (p.listener == null) return;
                p.listener.onDPRequestStart(request());
                p.listener.onDPRequestSuccess(items());
                p.listener.onDPPageChange(0);
            }, () -> {
                if (p.listener != null) p.listener.onDPRefreshFinish();
            });
        }

        @Override
        public void loadVideoCard(DPWidgetVideoCardParams p, Callback callback) { card(callback); }

        @Override
        public void loadCustomVideoCard(DPWidgetVideoCardParams p, Callback callback) { card(callback); }

        @Override
        public void loadSmallVideoCard(DPWidgetVideoCardParams p, Callback callback) { card(callback); }

        private void card(Callback callback) {
            PlainAd.post(() -> callback.onSuccess(new IDPElement() {}));
        }
    }

    private static final class Widget implements IDPWidget {
        private final Runnable load, refreshed;
        private Fragment fragment;
        private boolean destroyed;

        Widget(Runnable load, Runnable refreshed) {
            this.load = load;
            this.refreshed = refreshed;
        }

        @Override
        public Fragment getFragment() {
            if (fragment == null) fragment = PlainContent.page(this::load);
            return fragment;
        }

        private void load() {
            if (!destroyed) load.run();
        }

        @Override
        public boolean canBackPress() { return true; }

        @Override
        public void scrollToTop() {}

        @Override
        public void refresh() {
            PlainAd.post(() -> {
                load();
                if (!destroyed && refreshed != null) refreshed.run();
            });
        }

        @Override
        public void destroy() { destroyed = true; }
    }
}
