// Shared part of the content-SDK stand-ins in stubs/java, written for this project: a plain content view
// and fragment showing "示例内容" (each reports its showing once attached, on the main thread) and one plain item.
package stubs.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.Map;
import stubs.ads.PlainAd;

public final class PlainContent {
    public static final String TEXT = "示例内容", TITLE = "示例内容标题";
    public static final long ITEM_ID = 1L;

    private PlainContent() {}

    public static View view(Context c, Runnable onShow) {
        TextView v = (TextView) PlainAd.view(c, onShow);
        v.setText(TEXT);
        v.setTextColor(0xFF333333);
        v.setBackgroundColor(0xFFFFFFFF);
        v.setTextSize(18);
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return v;
    }

    /** A fragment whose each new view shows the plain content and then runs onShow. */
    public static Fragment page(Runnable onShow) {
        Page p = new Page();
        p.onShow = onShow;
        return p;
    }

    public static Map<String, Object> item() {
        Map<String, Object> m = new HashMap<>();
        m.put("group_id", ITEM_ID);
        m.put("title", TITLE);
        return m;
    }

    public static class Page extends Fragment {
        private Runnable onShow;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return view(requireContext(), onShow);
        }
    }
}
