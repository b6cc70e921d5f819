package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.bean.AdChannelGroup;

import org.json.JSONObject;

/**
 * What the aggregator server answers about a slot.
 */
public interface DspInfoBack {
    void onDspInfosBack(AdChannelGroup channelGroup, long elapsedTime, int dspInfoCode);

    void onError(String error, String searchId, int criteriaId, int dspInfoCode);

    void onFetchAdConfig(JSONObject config);
}
