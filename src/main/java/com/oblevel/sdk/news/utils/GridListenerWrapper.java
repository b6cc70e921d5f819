/*
 * Wraps an IDPGridListener so that item clicks and refresh completion are each named to
 * g.a.c.d.a.a and then forwarded unchanged to the delegate. Other grid callbacks are not
 * overridden, so they never reach the delegate.
 */
package com.oblevel.sdk.news.utils;

import com.bytedance.sdk.dp.IDPGridListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Grid listener wrapper that logs each callback before forwarding it to the delegate
 */
public final class GridListenerWrapper extends IDPGridListener {
    public final IDPGridListener delegate;

    public GridListenerWrapper(IDPGridListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDPGridItemClick(@NotNull Map<String, Object> map) {
        g.a.c.d.a.a("onDPGridItemClick");
        delegate.onDPGridItemClick(map);
    }

    @Override
    public void onDPRefreshFinish() {
        g.a.c.d.a.a("onDPRefreshFinish");
        delegate.onDPRefreshFinish();
    }
}
