// Stand-in replacement of the servers the app talks to (its own backend, the news backend, the two
// content APIs, the captcha backend and the ad aggregator), written for this project. Entry point and routing.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The image served for every name under /static/: one plain colour (placeholder.png). */
    static final byte[] PLACEHOLDER = bytes("placeholder.png");

    private final HttpServer http;
    /** The object storage on a port of its own: the OBS client takes no path prefix in its endpoint. */
    private final HttpServer obsHttp;
    private final ExecutorService pool;
    private final AppBackend app = new AppBackend();
    private final NewsBackend news = new NewsBackend();
    private final CaptchaBackend captcha = new CaptchaBackend();
    private final AdBackend ads = new AdBackend();
    private final ObsStorage obs = new ObsStorage();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** For tests: downloads go out chunked, with no Content-Length, as many servers send them. */
    public volatile boolean chunkedDownloads;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        obsHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        obsHttp.setExecutor(pool);
        obsHttp.createContext("/", obs::handle);
    }

    /** Starts a server on the port (0 = any free port) and returns it. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            s.obsHttp.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the object storage (path-style: /{bucket}/{key}). */
    public int obsPort() {
        return obsHttp.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        obsHttp.stop(0);
        pool.shutdownNow();
    }

    /** For tests: the object stored under bucket/key in the object storage, or null. */
    public byte[] storedObject(String bucketAndKey) {
        return obs.get(bucketAndKey);
    }

    /** The last SMS code this server made for the phone, or null. */
    public String lastSmsCode(String phone) {
        return app.lastSmsCode(phone);
    }

    /** For tests: the token of the last captcha this server made. */
    public String lastCaptchaToken() {
        return captcha.lastToken();
    }

    /** For tests: the answer the captcha with this token expects, as x,y pairs, or null once checked. */
    public double[] captchaAnswer(String token) {
        return captcha.answer(token);
    }

    /** For tests: credits gold to the user who logged in with this phone, as a reward would. */
    public void credit(String phone, long gold) {
        app.credit(phone, gold);
    }

    /** Makes the calls whose path ends with name answer 503, as in an outage, or answer again. */
    public void refuse(String name, boolean refuse) {
        if (refuse) refused.add(name); else refused.remove(name);
    }

    /** The ad reports (their query parameters) this server got, oldest first. */
    public List<Map<String, String>> adReports() {
        return ads.reports();
    }

    /** The news reports (newsaction and adveraction bodies, the content API's action logs) this server got, as JSON, oldest first. */
    public List<String> newsActions() {
        return news.actions();
    }

    /**
     * For tests: makes renew announce this update type ("tip" or "force"; null = by the app's
     * versionCode, as usual) and, with wrongMd5, an MD5 that the served APK does not have.
     */
    public void announceUpdate(String type, boolean wrongMd5) {
        app.announceUpdate(type, wrongMd5);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on 127.0.0.1:" + s.port() + ", object storage on 127.0.0.1:" + s.obsPort());
        Thread.currentThread().join();
    }

    /** One request as the backends see it. */
    static final class Request {
        final String method, path, contentType, body;
        final Map<String, String> query;

        Request(String method, String path, String contentType, String body, Map<String, String> query) {
            this.method = method;
            this.path = path;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
            this.query = query;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException ex) {
                return new JsonObject();
            }
        }

        /** Query parameters plus, for a form body, its fields. */
        Map<String, String> params() {
            Map<String, String> m = new LinkedHashMap<>(query);
            if (contentType.startsWith("application/x-www-form-urlencoded")) m.putAll(parseForm(body));
            return m;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Request req = new Request(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Content-Type"),
                    body, parseForm(ex.getRequestURI().getRawQuery()));
            if (refused.stream().anyMatch(path::endsWith)) {
                reply = obj("code", -503, "msg", "unavailable");
                status = 503;
            } else if (path.startsWith("/download/") || path.startsWith("/static/")) {
                boolean image = path.startsWith("/static/");
                byte[] file = image ? PLACEHOLDER : app.apk(path.substring(10));
                if (file != null) {
                    ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, chunkedDownloads ? 0 : file.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(file);
                    }
                    return;
                }
                reply = null;
            }
            else if (path.startsWith("/api/")) reply = app.handle(path.substring(5), req.json(), ex.getRequestHeaders().getFirst("Host"));
            else if (path.startsWith("/news/api/")) reply = news.own(path.substring(10), req.json());
            else if (path.startsWith("/feedsource/api/")) reply = news.redirect(path.substring(16), req.json());
            else if (path.startsWith("/baidu/")) reply = news.listApi(path.substring(7), req.json());
            else if (path.startsWith("/toutiao/")) reply = news.streamApi(path.substring(9), req);
            else if (path.startsWith("/captcha/")) reply = captcha.handle(path.substring(9), req.json());
            else if (path.startsWith("/polyunion/")) reply = ads.handle(path.substring(11), req.query, ex.getRequestHeaders().getFirst("Host"));
            else reply = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = obj("code", -500, "msg", "server error: " + e);
            status = 500;
        }
        if (reply == null) {
            reply = obj("code", -404, "msg", "not found");
            status = 404;
        }
        // the images that the data names are served under /static/ on this server's own port
        byte[] out = GSON.toJson(reply).replaceAll("https://(static\\.service|img\\.newsfeed)\\.example/",
                "http://" + ex.getRequestHeaders().getFirst("Host") + "/static/").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        ex.getResponseHeaders().set("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- small helpers shared by the backends ----

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A JSON file shipped under resources/stubs/server. */
    static JsonObject resource(String name) {
        return JsonParser.parseString(new String(bytes(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A file shipped under resources/stubs/server, as bytes. */
    static byte[] bytes(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing data file " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    /** A member as a string (numbers too), or null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
