// Stand-in replacement of the captcha backend (get/check in the style the app's captcha module
// speaks), written for this project: it draws the puzzle, keeps the answer and checks it.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

final class CaptchaBackend {
    private static final int W = 310, H = 155, PIECE = 47, TOLERANCE = 5, WORD_RADIUS = 20;
    private static final String WORDS = "天地日月山水风云花草春秋江河星光";

    private final SecureRandom random = new SecureRandom();
    /** token -> {captchaType, expected points as x,y pairs}. */
    private final Map<String, Object[]> pending = new HashMap<>();
    private String lastToken;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    synchronized JsonElement handle(String path, JsonObject b) {
        switch (path) {
            case "get": return get(str(b, "captchaType"));
            case "check": return check(b);
            default: return null;
        }
    }

    /** For tests: the token of the last challenge made. */
    synchronized String lastToken() {
        return lastToken;
    }

    /** For tests: the answer a pending challenge expects, as x,y pairs (the block: its x and y). */
    synchronized double[] answer(String token) {
        Object[] p = pending.get(token);
        return p == null ? null : ((double[]) p[1]).clone();
    }

    private static JsonObject reply(String repCode, String repMsg, JsonObject data) {
        boolean ok = repCode.equals("0000");
        return obj("repCode", repCode, "repMsg", repMsg, "repData", data, "success", ok, "error", !ok);
    }

    private JsonObject get(String type) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        lastToken = token;
        BufferedImage bg = background();
        if ("blockPuzzle".equals(type)) {
            int x = PIECE + 10 + random.nextInt(W - 2 * PIECE - 20), y = 5 + random.nextInt(H - PIECE - 10);
            RoundRectangle2D shape = new RoundRectangle2D.Double(x, y, PIECE - 2, PIECE - 2, 12, 12);
            BufferedImage piece = new BufferedImage(PIECE, H, BufferedImage.TYPE_INT_ARGB);
            Graphics2D pg = piece.createGraphics();
            pg.setClip(new RoundRectangle2D.Double(0, y, PIECE - 2, PIECE - 2, 12, 12));
            pg.drawImage(bg, -x, 0, null);
            pg.setClip(null);
            pg.setColor(Color.WHITE);
            pg.setStroke(new BasicStroke(2));
            pg.draw(new RoundRectangle2D.Double(0, y, PIECE - 2, PIECE - 2, 12, 12));
            pg.dispose();
            Graphics2D g = bg.createGraphics();
            g.setColor(new Color(0, 0, 0, 140));
            g.fill(shape);
            g.dispose();
            pending.put(token, new Object[]{type, new double[]{x, y}});
            return reply("0000", "成功", obj("originalImageBase64", png(bg), "jigsawImageBase64", png(piece), "token", token));
        }
        // any other type is the click-words captcha: click three of the four drawn words in order
        Graphics2D g = bg.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Font font = new Font(Font.DIALOG, Font.BOLD, 26);
        g.setFont(font);
        String pool = font.canDisplayUpTo(WORDS) == -1 ? WORDS : "ABCDEFGHJKMNPRSTUVWXY";
        List<String> words = new ArrayList<>();
        double[] points = new double[6];
        for (int i = 0; i < 4; i++) {
            String w;
            do w = String.valueOf(pool.charAt(random.nextInt(pool.length())));
            while (words.contains(w));
            int cx = 30 + i * 72 + random.nextInt(30), cy = 35 + random.nextInt(H - 70);
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(w, cx - 13, cy + 10);
            words.add(w);
            if (i < 3) {
                points[2 * i] = cx;
                points[2 * i + 1] = cy;
            }
        }
        g.dispose();
        // the order to click is shuffled against the drawing order
        int[] order = {0, 1, 2};
        for (int i = 2; i > 0; i--) {
            int j = random.nextInt(i + 1), t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        JsonArray wordList = new JsonArray();
        double[] expected = new double[6];
        for (int i = 0; i < 3; i++) {
            wordList.add(words.get(order[i]));
            expected[2 * i] = points[2 * order[i]];
            expected[2 * i + 1] = points[2 * order[i] + 1];
        }
        pending.put(token, new Object[]{"clickWord", expected});
        return reply("0000", "成功", obj("originalImageBase64", png(bg), "token", token, "wordList", wordList, "result", false));
    }

    /** One try per token: the block must land within the tolerance, each click near its word. */
    private JsonObject check(JsonObject b) {
        String token = str(b, "token");
        Object[] p = token == null ? null : pending.remove(token);
        if (p == null) return reply("6110", "验证码已失效，请重新获取", obj("captchaType", str(b, "captchaType"), "token", token, "result", false, "opAdmin", false));
        double[] expected = (double[]) p[1];
        boolean ok;
        try {
            JsonElement points = JsonParser.parseString(str(b, "pointJson"));
            if (p[0].equals("blockPuzzle")) {
                ok = Math.abs(points.getAsJsonObject().get("x").getAsDouble() - expected[0]) <= TOLERANCE;
            } else {
                JsonArray a = points.getAsJsonArray();
                ok = a.size() == expected.length / 2;
                for (int i = 0; ok && i < a.size(); i++) {
                    JsonObject pt = a.get(i).getAsJsonObject();
                    ok = Math.hypot(pt.get("x").getAsDouble() - expected[2 * i], pt.get("y").getAsDouble() - expected[2 * i + 1]) <= WORD_RADIUS;
                }
            }
        } catch (RuntimeException e) {
            ok = false;
        }
        return reply(ok ? "0000" : "6111", ok ? "成功" : "验证失败", obj("captchaType", p[0], "token", token, "result", ok, "opAdmin", false));
    }

    private BufferedImage background() {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(120 + random.nextInt(100), 160, 200),
                W, H, new Color(200, 140 + random.nextInt(100), 120)));
        g.fillRect(0, 0, W, H);
        for (int i = 0; i < 12; i++) {
            g.setColor(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256), 110));
            int s = 20 + random.nextInt(50);
            g.fillOval(random.nextInt(W), random.nextInt(H), s, s);
        }
        g.dispose();
        return img;
    }

    private static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
