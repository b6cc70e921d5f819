package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small replacement of the object storage (Huawei OBS) the app uploads avatars to, on a port of
 * its own (StubServer.obsPort): path-style requests /{bucket}/{key}, as the OBS SDK sends them to an
 * IP endpoint; PUT stores the body and answers 200 with an ETag, GET returns it; objects live in
 * memory. Request signatures are not checked.
 */
final class ObsStorage {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (ex.getRequestMethod().equals("PUT")) {
                objects.put(key, body);
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                out = new byte[0];
            } else if (objects.containsKey(key)) {
                out = objects.get(key);
            } else {
                out = "NoSuchKey".getBytes();
                status = 404;
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    byte[] get(String key) {
        return objects.get(key);
    }
}
