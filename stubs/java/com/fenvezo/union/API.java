// Stand-in for the ad aggregator's own DSP SDK (com.fenvezo.union), written for this project.
// The DSP placement an aggregator slot maps to; the stand-in uses its slot id.
package com.fenvezo.union;

public class API {
    final String slotId;

    public API(String channel, String appId, String slotId, int criteriaId, String searchId) {
        this.slotId = slotId;
    }
}
