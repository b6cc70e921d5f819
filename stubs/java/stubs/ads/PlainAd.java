// Shared part of the ad-network stand-ins in stubs/java, written for this project: the plain ad, its
// views (reporting their showing when first attached; splash views then count down) and main-thread posts.
package stubs.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public final class PlainAd {
    public static final String TITLE = "示例广告", DESC = "这是一条示例广告",
            IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOwqr4KAAJ9AYuIs2pqAAAAAElFTkSuQmCC";
    private static final int COLOR = 0xFF3A7BD5;

    private PlainAd() {}

    public static boolean has(String id) { return id != null && !id.isEmpty(); }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static void load(boolean ok, Runnable deliver, Runnable fail) { post(ok ? deliver : fail); }

    public static <T> List<T> one(T t) {
        List<T> list = new ArrayList<>();
        list.add(t);
        return list;
    }

    public static Bitmap bitmap() {
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        b.eraseColor(COLOR);
        return b;
    }

    public static View view(Context c, Runnable onShow) {
        TextView v = new TextView(c) {
            boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown && onShow != null) {
                    shown = true;
                    post(onShow);
                }
            }
        };
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(COLOR);
        v.setMinHeight(160);
        return v;
    }

    public static View splash(Context c, int seconds, Runnable onShow, IntConsumer tick, Runnable end) {
        View[] v = new View[1];
        v[0] = view(c, () -> {
            onShow.run();
            count(v[0], seconds, tick, end);
        });
        v[0].setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return v[0];
    }

    private static void count(View v, int left, IntConsumer tick, Runnable end) {
        if (!v.isAttachedToWindow()) return;
        if (left <= 0) {
            end.run();
            return;
        }
        if (tick != null) tick.accept(left);
        new Handler(Looper.getMainLooper()).postDelayed(() -> count(v, left - 1, tick, end), 1000);
    }
}
