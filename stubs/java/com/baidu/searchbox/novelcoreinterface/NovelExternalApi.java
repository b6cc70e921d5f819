// Stand-in for the Baidu novel SDK com.baidu.searchbox, written for this project.
// The recommended list holds one plain book, handed over on the main thread; there is no reader to open.
package com.baidu.searchbox.novelcoreinterface;

import android.app.Activity;
import android.content.Context;
import com.baidu.searchbox.discovery.novel.database.NovelBookInfo;
import java.util.ArrayList;
import java.util.List;
import stubs.ads.PlainAd;
import stubs.content.PlainContent;

public class NovelExternalApi {
    private NovelExternalApi() {}

    public static void getBookInfoListByType(Context c, String type, IBookInfoListService service, int limit) {
        List<NovelBookInfo> list = new ArrayList<>();
        if (limit > 0) list.add(new NovelBookInfo(PlainContent.ITEM_ID, "示例小说", PlainContent.TITLE, PlainAd.IMAGE));
        PlainAd.post(() -> service.onBookInfoList(list));
    }

    public static void openReader(Activity a, NovelBookInfo book, String type) {}

    public static void onTraceReport(String action, String type) {}

    public static void setExternalMediaNightMode(boolean night) {}

    public interface IBookInfoListService {
        void onBookInfoList(List<NovelBookInfo> list);
    }
}
