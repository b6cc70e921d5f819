// Stand-in replacement of the news module's backend, its redirect news API and the two content
// open APIs it calls over HTTP, written for this project from the app's callers; state in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

final class NewsBackend {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject config = StubServer.resource("news_config.json");
    private final JsonObject content = StubServer.resource("news.json");
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> newsTokens = new HashMap<>();        // token -> source, from newstoken
    private final Map<String, String> accessTokens = new HashMap<>();      // token -> uuid, from the token register
    private final Map<String, Integer> streamOffsets = new HashMap<>();    // access token + category -> next item
    private final Map<String, Integer> actionCounts = new TreeMap<>();
    private final List<JsonObject> actions = new ArrayList<>();

    // ---------------------------------------------------------------- the news backend (/news/api/)

    synchronized JsonElement own(String path, JsonObject b) {
        switch (path) {
            case "newstoken": return newsToken(b);
            case "newslistconfig":
                count("config:" + str(b, "appid"));
                return obj("code", 0, "msg", "ok", "tabList", config.get("tabList"), "sourceKey", config.get("sourceKey"));
            case "baidunews": return redirectNews(b);
            case "advertoken": return obj("code", 0, "msg", "ok", "token", hex(16));
            case "newsaction": return action("news", b);
            case "adveraction": return action("adver", b);
            default: return null;
        }
    }

    /** The redirect news API (/feedsource/api/): the same news call as the backend's. */
    synchronized JsonElement redirect(String path, JsonObject b) {
        return path.equals("baidunews") ? redirectNews(b) : null;
    }

    private JsonObject sourceConfig(String source) {
        for (JsonElement e : config.getAsJsonArray("sourceKey"))
            if (e.getAsJsonObject().get("source").getAsString().equals(source)) return e.getAsJsonObject().getAsJsonObject("config");
        return null;
    }

    private JsonObject newsToken(JsonObject b) {
        String source = str(b, "source") == null ? "baidu" : str(b, "source");
        JsonObject c = sourceConfig(source);
        if (c == null) return obj("code", -1, "msg", "unknown source " + source);
        String token = hex(16);
        newsTokens.put(token, source);
        return obj("code", 0, "msg", "ok", "token", token, "appid", c.get("appid"));
    }

    private JsonObject redirectNews(JsonObject b) {
        JsonObject page = listPage(str(b, "channel"), num(str(b, "pageIndex"), 1), num(str(b, "newsCount"), 10), null);
        return obj("code", 0, "msg", "ok", "newsData", page);
    }

    private JsonObject action(String kind, JsonObject b) {
        String action = str(b, "action");
        if (action == null) return obj("code", -1, "msg", "missing action");
        JsonArray ids = b.getAsJsonArray("ids");
        count(kind + ":" + action);
        actions.add(b);
        return obj("code", 0, "msg", "ok", "count", ids == null ? 1 : ids.size());
    }

    synchronized List<String> actions() {
        List<String> out = new ArrayList<>();
        for (JsonObject a : actions) out.add(a.toString());
        return out;
    }

    private void count(String key) {
        actionCounts.merge(key, 1, Integer::sum);
    }

    // ---------------------------------------------------------------- articles from news.json

    private List<JsonObject> articles(String channel) {
        List<JsonObject> all = new ArrayList<>(), match = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("articles")) {
            all.add(e.getAsJsonObject());
            if (e.getAsJsonObject().get("channel").getAsString().equals(channel)) match.add(e.getAsJsonObject());
        }
        return match.isEmpty() ? all : match;   // an unknown or mixed channel ("0000") gets every article
    }

    private static List<JsonObject> slice(List<JsonObject> list, int from, int count) {
        from = Math.max(0, from);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + Math.max(0, count)));
    }

    private static String updateTime(JsonObject a) {
        return LocalDateTime.now().minusMinutes(a.get("minutesAgo").getAsLong()).format(TIME);
    }

    private static JsonArray urls(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("images")) out.add(obj("url", e.getAsString()));
        return out;
    }

    /** One page in the content API's list shape: {requestId, baseResponse{code}, items[{type, data}], ads}. */
    private JsonObject listPage(String channel, int pageIndex, int count, String keyword) {
        List<JsonObject> list = articles(channel == null ? "0000" : channel);
        if (keyword != null) list.removeIf(a -> !a.get("title").getAsString().contains(keyword));
        JsonArray items = new JsonArray();
        for (JsonObject a : slice(list, (pageIndex - 1) * count, count)) {
            boolean video = a.get("type").getAsString().equals("video");
            items.add(obj("type", video ? "video" : "news", "data", obj("id", a.get("id"), "title", a.get("title"),
                    "source", a.get("source"), "detailUrl", a.get("url"), "updateTime", updateTime(a), "images", urls(a),
                    "dislikeReasons", content.get("dislikeReasons"), "url", video ? a.get("videoUrl") : null,
                    "thumbUrl", video ? a.getAsJsonArray("images").get(0) : null, "duration", video ? a.get("duration") : null)));
        }
        return obj("requestId", hex(8), "baseResponse", obj("code", 200, "msg", "success"), "items", items, "ads", new JsonArray());
    }

    // ---------------------------------------------------------------- the list content API (/baidu/)

    synchronized JsonElement listApi(String path, JsonObject b) {
        if (!path.equals("api/v2/data/list") && !path.equals("api/v2/data/related")) return null;
        JsonObject c = sourceConfig("baidu");
        if (c == null || !c.get("appid").getAsString().equals(str(b, "appsid")))
            return obj("baseResponse", obj("code", 403, "msg", "appsid invalid"));
        String token = str(b, "token"), secret = str(c, "secret");
        if (token == null || !(token.equals(secret) && !token.isEmpty() || "baidu".equals(newsTokens.get(token))))
            return obj("baseResponse", obj("code", 404, "msg", "token invalid"));
        JsonObject data = b.getAsJsonObject("data");
        JsonObject p = data == null || data.getAsJsonObject("contentParams") == null ? new JsonObject() : data.getAsJsonObject("contentParams");
        String channel = str(p, "channel");
        JsonArray cat = p.getAsJsonArray("catIds");
        if (channel == null && cat != null && cat.size() > 0) channel = cat.get(0).getAsString();
        String keyword = path.endsWith("related") ? str(p, "keyword") : null;
        return listPage(channel, num(str(p, "pageIndex"), 1), num(str(p, "pageSize"), 10), keyword);
    }

    // ---------------------------------------------------------------- the signed content API (/toutiao/)

    synchronized JsonElement streamApi(String path, StubServer.Request req) {
        Map<String, String> q = req.params();
        String reqId = hex(8);
        JsonObject c = null;
        for (JsonElement e : config.getAsJsonArray("sourceKey"))
            if (e.getAsJsonObject().get("source").getAsString().equals("toutiao")
                    && e.getAsJsonObject().getAsJsonObject("config").get("appid").getAsString().equals(q.get("partner")))
                c = e.getAsJsonObject().getAsJsonObject("config");
        if (c == null) return fail(2, "unknown partner", reqId);
        String secret = c.get("secret").getAsString(), ts = q.getOrDefault("timestamp", "0"), nonce = q.getOrDefault("nonce", "");
        if (Math.abs(System.currentTimeMillis() / 1000 - num(ts, 0)) > 600) return fail(1, "timestamp out of range", reqId);

        if (path.equals("access_token/register/wap/v4/")) {
            String uuid = q.getOrDefault("uuid", "");
            if (!sha1(nonce, secret, ts, uuid).equals(q.get("signature"))) return fail(2, "signature error", reqId);
            String token = hex(16);
            accessTokens.put(token, uuid);
            // Tokens are kept in accessTokens for as long as the server runs and are never
            // removed, so the 7200-second expires_in is only announced, never enforced.
            return obj("ret", 0, "msg", "success", "req_id", reqId, "data", obj("access_token", token, "expires_in", 7200));
        }
        if (!sha1(nonce, secret, ts).equals(q.get("signature"))) return fail(2, "signature error", reqId);
        String token = q.get("access_token");
        if (token == null || !accessTokens.containsKey(token)) return fail(3, "access_token invalid", reqId);

        if (path.equals("data/stream/v3/")) {
            String category = q.getOrDefault("category", "__all__");
            List<JsonObject> list = articles(category);
            // a stream never runs dry: after the last article it starts again from the first
            int from = streamOffsets.getOrDefault(token + "|" + category, 0), n = Math.min(num(q.get("count"), 8), list.size());
            JsonArray data = new JsonArray();
            for (int i = 0; i < n; i++) data.add(streamItem(list.get((from + i) % list.size()), category));
            streamOffsets.put(token + "|" + category, (from + n) % list.size());
            return obj("ret", 0, "msg", "success", "req_id", reqId, "has_more", true, "data", data);
        }
        if (path.equals("data/video/url/v1/")) {
            for (JsonElement e : content.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("type").getAsString().equals("video") && a.get("id").getAsString().equals(q.get("video_id")))
                    return obj("ret", 0, "msg", "success", "req_id", reqId, "data", obj("video_id", a.get("id"),
                            "video_duration", a.get("duration"), "video_list", arr(obj("definition", "480p", "main_url", a.get("videoUrl")))));
            }
            return fail(4, "video not found", reqId);
        }
        if (path.startsWith("user/action/log/") && path.endsWith("/v1/") || path.equals("user/action/batch/v1/")) {
            String action = path.equals("user/action/batch/v1/") ? "batch" : path.substring(16, path.length() - 4);
            count("content:" + action);
            actions.add(req.contentType.startsWith("application/json") ? req.json() : obj("action", action, "group_id", q.get("group_id")));
            return obj("ret", 0, "msg", "success", "req_id", reqId);
        }
        return null;
    }

    private JsonObject streamItem(JsonObject a, String category) {
        JsonArray filterWords = new JsonArray();
        for (JsonElement r : content.getAsJsonArray("dislikeReasons"))
            filterWords.add(obj("id", r.getAsJsonObject().get("id"), "name", r.getAsJsonObject().get("reason")));
        boolean video = a.get("type").getAsString().equals("video");
        long publish = System.currentTimeMillis() / 1000 - a.get("minutesAgo").getAsLong() * 60;
        return obj("group_id", Long.parseLong(a.get("id").getAsString()), "category", category, "title", a.get("title"),
                "source", a.get("source"), "abstract", a.get("summary"), "article_url", a.get("url"), "share_url", a.get("url"),
                "publish_time", publish, "has_video", video, "video_id", video ? a.get("id") : null,
                "video_duration", video ? a.get("duration") : null, "cover_image_list", urls(a), "filter_words", filterWords);
    }

    private static JsonObject fail(int ret, String msg, String reqId) {
        return obj("ret", ret, "msg", msg, "req_id", reqId);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static int num(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** SHA-1 (lower-case hex) of the parts sorted as strings and joined, as the app signs its calls. */
    static String sha1(String... parts) {
        String[] p = parts.clone();
        Arrays.sort(p);
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(String.join("", p).getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
