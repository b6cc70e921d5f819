/*
 * Wraps an IDPDrawListener so that each of the five overridden callbacks first passes its name to
 * g.a.c.d.a.a and then forwards the same arguments to the delegate. Callbacks not overridden here
 * use the base IDPDrawListener behaviour and never reach the delegate.
 */
package com.oblevel.sdk.news.utils;

import com.bytedance.sdk.dp.IDPDrawListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Draw listener wrapper that logs each callback before forwarding it to the delegate
 */
public final class DrawListenerWrapper extends IDPDrawListener {
    public final IDPDrawListener delegate;

    public DrawListenerWrapper(IDPDrawListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDPClose() {
        g.a.c.d.a.a("onDPClose");
        delegate.onDPClose();
    }

    @Override
    public void onDPRefreshFinish() {
        g.a.c.d.a.a("onDPRefreshFinish");
        delegate.onDPRefreshFinish();
    }

    @Override
    public void onDPVideoOver(@NotNull Map<String, Object> map) {
        g.a.c.d.a.a("onDPVideoOver");
        delegate.onDPVideoOver(map);
    }

    @Override
    public void onDPVideoPlay(@NotNull Map<String, Object> map) {
        g.a.c.d.a.a("onDPVideoPlay");
        delegate.onDPVideoPlay(map);
    }

    @Override
    public void onDPPageChange(int position) {
        // Only this callback puts its argument into the text, so position 3 gives "onDPPageChange:
        // 3", while the map-taking callbacks pass just their names.
        g.a.c.d.a.a("onDPPageChange: " + position);
        delegate.onDPPageChange(position);
    }
}
