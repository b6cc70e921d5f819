/*
 * Shared stateless click handler: any click, from whatever view, asks OblevelNewsSdk.Companion to
 * run its internal Bytedance initialization.
 */
package com.oblevel.sdk.news.ui;

import android.view.View;

import com.oblevel.sdk.news.OblevelNewsSdk;

/**
 * Click listener that initializes the Bytedance SDK
 */
public final class InitBytedanceClickListener implements View.OnClickListener {
    public static final InitBytedanceClickListener INSTANCE = new InitBytedanceClickListener();

    @Override
    public final void onClick(View view) {
        OblevelNewsSdk.Companion.initBytedanceInternal$newssdk_release();
    }
}
