/*
 * A lazily created, process-wide singleton that maps each placement id to a channel. Both methods
 * synchronize, so callers on different threads see one instance and one consistent map.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;

import com.fenvezo.polyunion.bean.AdChannelGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel last requested for each placement.
 */
public class AdCache {
    private static AdCache instance;
    private final Map<String, AdChannelGroup.AdChannel> channels = new HashMap<>();

    public static synchronized AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public synchronized void cacheAd(AdChannelGroup.AdChannel channel) {
        // A later channel with the same placement id replaces the earlier one.
        channels.put(channel.getPlacementId(), channel);
    }
}
