// Stand-in for the Baidu content SDK (content union part of com.baidu.mobads.sdk.api), written for this project.
// Loading a page hands the listener that many plain items on the main thread; an empty appsid gets an error.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import stubs.ads.PlainAd;

public class NativeCPUManager {
    private final String appsid;
    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    public void loadAd(int pageIndex, int channelId, int count) {
        PlainAd.load(PlainAd.has(appsid), () -> {
            List<IBasicCPUData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new PlainCPUData(channelId + "-" + pageIndex + "-" + i));
            listener.onAdLoaded(list);
        }, () -> listener.onAdError("appsid invalid", 1));
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }

    private static final class PlainCPUData implements IBasicCPUData {
        private final String id;

        PlainCPUData(String id) { this.id = id; }

        @Override public String getId() { return id; }

        @Override public String getTitle() { return PlainAd.TITLE; }

        @Override public String getContentClickUrl() { return "https://cpu.baidu.example/content/" + id; }

        @Override public List<String> getImageUrls() { return PlainAd.one(PlainAd.IMAGE); }

        @Override public boolean isAd() { return false; }

        @Override
        public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, CpuNativeStatusCB callback) {
            for (View view : clickViews) view.setOnClickListener(v -> callback.onNotifyPerformance("CLICK"));
        }
    }
}
