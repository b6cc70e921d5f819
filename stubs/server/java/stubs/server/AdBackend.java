// Stand-in replacement of the ad aggregator's server, written for this project from the ad layer's
// callers: a slot's channel list (from ad_slots.json) with report URL templates pointing back here,
// and the reports themselves, kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

final class AdBackend {
    private static final String[][] TRACKS = {
            {"viewTrackUrl", "VIEW"}, {"clickTrackUrl", "CLICK"}, {"closeTrackUrl", "CLOSE"}, {"adreqTrackUrl", "ADREQ"}};

    private final JsonObject slots = StubServer.resource("ad_slots.json");
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int searches;

    synchronized JsonElement handle(String path, Map<String, String> query, String host) {
        String base = "http://" + host + "/polyunion/report?";
        switch (path) {
            case "dspinfo": return dspInfo(query, base);
            case "report":
                reports.add(new LinkedHashMap<>(query));
                return obj("code", 0);
            default: return null;
        }
    }

    synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private JsonObject dspInfo(Map<String, String> query, String base) {
        String slotId = query.getOrDefault("slotId", "");
        String searchId = "search-" + (++searches);
        JsonElement dsp = slots.get(slotId);
        if (query.getOrDefault("appId", "").isEmpty() || dsp == null || !dsp.isJsonArray()) {
            return obj("code", 404, "msg", "no channels for app '" + query.get("appId") + "' slot '" + slotId + "'",
                    "searchId", searchId, "criteriaId", -1);
        }
        String common = "&slot=" + slotId + "&pkg=packagename&req=req_param_sub";
        JsonObject track = new JsonObject();
        for (JsonElement e : dsp.getAsJsonArray()) {
            String dspSlot = str(e.getAsJsonObject(), "slotId");
            JsonObject urls = new JsonObject();
            for (String[] t : TRACKS) {
                urls.addProperty(t[0], base + "ev=" + t[1] + "&dsp=" + dspSlot + "&ret=is_return_sub" + common);
            }
            track.add(dspSlot, urls);
        }
        return obj("code", 0, "searchId", searchId, "criteriaId", new ArrayList<>(slots.keySet()).indexOf(slotId),
                "dsp", dsp.deepCopy(), "track", track,
                "reqMonitorUrl", base + "ev=REQ" + common, "resMonitorUrl", base + "ev=RES&ret=is_return_sub" + common);
    }
}
