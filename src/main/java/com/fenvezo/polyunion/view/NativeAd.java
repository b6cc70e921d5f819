/*
 * Runs one native ad request as a waterfall over ad channels and reports its outcome to two
 * monitor URLs. setListener starts prepareAd, which posts a timeout that clears isRequesting and
 * asks DisplayUtil.requestDspInfo for a channel group. On success, loadAd takes the head of
 * pendingAds, fills its tracking URLs and hands it to startLoader; requestNextDsp drops a failed
 * channel and tries the next, and sendResMonitor(true, ...) closes a success. Each tried channel
 * leaves a DspResult in dspResultList, which becomes the route parameter of the result monitor.
 * State changes run on the main thread, while monitor URLs are built and sent on a ThreadUtil
 * worker.
 */
package com.fenvezo.polyunion.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.DspResult;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.util.AdCache;
import com.fenvezo.polyunion.util.AppConfigUtil;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.union.AdView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd {

    public Context context = null;
    public NativeAdsListener listener;
    public AdRequestConfig requestConfig;
    public String appId;
    public String slotId;
    /**
     * Only used to post the request timeout, so that runnable runs on the main thread together
     * with loadAd.
     */
    public MainHandler handler = new MainHandler(Looper.getMainLooper());
    /**
     * Starts true so loadAd proceeds. The timeout, an empty or failed channel lookup,
     * stopAdRequest, a loadAd run that drops the last channel, and onDestroy set it false, after
     * which loadAd only reports a timeout.
     */
    public AtomicBoolean isRequesting = new AtomicBoolean(true);

    /**
     * The head of this list is always the channel being tried; failed or skipped channels are
     * removed, so an empty list means the waterfall is exhausted.
     */
    public ArrayList<AdChannelGroup.AdChannel> pendingAds; //待请求的广告列表
    public ArrayList<DspResult> dspResultList;//本次请求需要上报的dsp请求结果列表

    public DspResult currentDspResult;//记录当前的dsp请求结果 ，后续补齐信息后添加到dspResultList队列中
    public AdChannelGroup.AdChannel currentAd;//当前正在请求的广告
    /**
     * criteriaId and sdkSearchId keep these defaults until a channel lookup callback replaces
     * them, and both monitors append them, so an early failure reports -99 and "error".
     */
    public int criteriaId = -99;
    public String sdkSearchId = "error";
    public int dspCode = 0;

    /**
     * Cache for buildReqParams; once non-empty it is returned as is.
     */
    public String otherDspReqParams = "";
    public String reqMonitorUrl = "";//请求监测
    public String resMonitorUrl = "";//结果监测
    public String realPkg = "";//上报到后端的包名

    /**
     * -1 means not measured yet; loadAd leaves unset values out of its timeout string.
     */
    public long requestStartTime = -1;
    public long dspInfoTime = -1;

    public NativeAd(@NonNull Context context, @NonNull AdRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;
        // The app id comes from saved app config, not from requestConfig; getAppId re-reads it if
        // it is empty.
        this.appId = AppConfigUtil.getAppId(context);
        this.slotId = this.requestConfig.getSlotId();
        this.realPkg = requestConfig.getRealPkg();
    }

    public void setListener(@NonNull NativeAdsListener listener) {
        // A null listener leaves the old listener in place and starts no request; any non-null
        // listener starts a fresh prepareAd.
        if (listener == null) {
            return;
        }
        this.listener = listener;
        prepareAd();
    }

    public void prepareAd() {
        try {
            // An empty app id fails at once, before any timeout is posted or network request made.
            if (!DisplayUtil.isNotEmpty(appId)) {
                if (listener != null) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed("应用ID为空");
                        }
                    });
                }
                return;
            }
            // The id is saved and the AdView layer is preloaded and given the id before channels
            // are requested.
            AppConfigUtil.saveAppId(context, appId);
            AdView.preLoad(context);
            AdView.setAppId(context, appId);
            // The timeout does not call the listener itself; the failure surfaces at the next
            // loadAd. Example: timeout 3000 ms, a channel fails at 3500 ms, requestNextDsp calls
            // loadAd, which sees false and reports "请求超时".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRequesting.set(false);
                }
            }, requestConfig.getRequestTimeout());
            requestStartTime = SystemClock.elapsedRealtime();
            DisplayUtil.requestDspInfo(context, appId, slotId, realPkg, new DspInfoBack() {
                @Override
                public void onDspInfosBack(AdChannelGroup channelGroup, long elapsedTime, int dspInforCode) {
                    // dspCode is set on the callback's thread; the rest waits for the main thread
                    // so it is ordered with loadAd and the timeout.
                    dspCode = dspInforCode;
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            criteriaId = channelGroup.getPosition();
                            sdkSearchId = channelGroup.getSlotName();
                            pendingAds = channelGroup.getChannels();
                            // No channels means nothing to try: the request is closed, a result
                            // monitor carries the lookup error, and the listener fails.
                            if (pendingAds == null || pendingAds.size() == 0) {
                                isRequesting.set(false);
                                sendResMonitor(false, "", "SDK httpGetDspInfo back eror");
                                if (listener != null) {
                                    ThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onAdFailed("SDK error");
                                        }
                                    });
                                }
                                return;
                            }
                            // Lookup time in ms, later the first part of loadAd's timeout string.
                            dspInfoTime = elapsedTime;
                            // This text reaches the listener only if every channel is skipped by
                            // loadAd for a missing request tracking URL.
                            loadAd("源广告位id不可用");
                        }
                    });
                }

                @Override
                public void onError(String error, String sdkSearchId1, int criteriaId1, int dspInforCode) {
                    dspCode = dspInforCode;
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            criteriaId = criteriaId1;
                            sdkSearchId = sdkSearchId1;
                            isRequesting.set(false);
                            sendResMonitor(false, "", error);
                            if (listener != null) {
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAdFailed(error);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFetchAdConfig(JSONObject config) {
                    // Config delivered during the lookup is stored through AppConfigUtil.
                    onAdConfigChange(config);
                }
            });
        } catch (Exception e) {
            Log.e(e);
        }
    }

    public final void loadAd(String info) {
        // Timed-out branch: both cases send a request monitor of type 1 and fail the listener.
        if (!isRequesting.get()) {
            sendReqMonitor(1);
            // No channel has reported yet, so one result tagged as a strategy timeout is recorded
            // and a "lookup,total" time string is sent. Example: dspInfoTime 120 and 900 ms since
            // start give "120,900"; without a lookup time it is ",900".
            if (dspResultList == null || dspResultList.size() == 0) {
                dspResultList = new ArrayList<>();
                DspResult dspResult = new DspResult(appId, slotId, "策略频次调用超时", "AcmeSDK");
                dspResultList.add(dspResult);
                String time = "";
                if (dspInfoTime != -1) {
                    time += "" + dspInfoTime;
                }
                if (requestStartTime != -1) {
                    time += "," + (SystemClock.elapsedRealtime() - requestStartTime);
                }
                sendResMonitor(false, time, "");
            } else {
                // Some channels already reported, so an SDK_TIMEOUT entry is added after them in
                // the route.
                DspResult dspResult = new DspResult(appId, slotId, "SDK_TIMEOUT", "AcmeSDK");
                if (dspResultList == null) {
                    dspResultList = new ArrayList<>();
                }
                dspResultList.add(dspResult);
                sendResMonitor(false, "", "");
            }

            if (listener != null) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("请求超时");
                    }
                });
            }
            return;
        }
        // Precondition: pendingAds is non-empty; every caller checks this before calling.
        AdChannelGroup.AdChannel channel = pendingAds.get(0);
        // The four tracking URLs are looked up per pair of host slot and channel slot.
        channel.setImpressionUrl(DisplayUtil.getTrackUrl(context, requestConfig.getSlotId(), channel.getSlotId(), "viewTrackUrl"));
        channel.setClickUrl(DisplayUtil.getTrackUrl(context, requestConfig.getSlotId(), channel.getSlotId(), "clickTrackUrl"));
        channel.setCloseUrl(DisplayUtil.getTrackUrl(context, requestConfig.getSlotId(), channel.getSlotId(), "closeTrackUrl"));
        channel.setRequestUrl(DisplayUtil.getTrackUrl(context, requestConfig.getSlotId(), channel.getSlotId(), "adreqTrackUrl"));

        // A channel with a non-zero source code and no request tracking URL is skipped and
        // recorded; source code 0 is exempt. Each pass removes one channel, so the recursion ends.
        if (!DisplayUtil.isNotEmpty(channel.getRequestUrl()) && channel.getSourceCode() != 0) {
            pendingAds.remove(channel);
            DspResult dspResult = new DspResult(channel.getAppId(), channel.getSlotId(), "该广告位本地不存在监测配置", channel.getSourceCode() + "");
            if (dspResultList == null) {
                dspResultList = new ArrayList<>();
            }
            dspResultList.add(dspResult);
            if (pendingAds == null || pendingAds.size() == 0) {
                // The last channel was skipped, so the request is closed and the listener fails
                // with the caller's info text.
                isRequesting.set(false);
                sendResMonitor(false, "", "");
                if (listener != null) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdFailed(info);
                        }
                    });
                }
            } else {
                loadAd(info);
            }
            return;
        }

        currentAd = channel;
        // The result starts with an empty result text; requestNextDsp or sendResMonitor(true, ...)
        // fills it in and moves it into dspResultList.
        currentDspResult = new DspResult(channel.getAppId(), channel.getSlotId(), "", channel.getSourceCode() + "");
        AdCache.getInstance(context).cacheAd(channel);
        startLoader(currentAd);
    }

    /**
     * Requests the channel's ads; an AdView puts its own loaders here.
     */
    public void startLoader(AdChannelGroup.AdChannel channel) {
        // The loader is given this NativeAd and requestConfig; no reference to it is kept here.
        new NativeAdLoader(context, this, channel, requestConfig);
    }

    /** Opens a download ad's page (its privacy policy or permission list) in the browser. */
    public static void UrlSkip(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Lists a download ad's permissions, name and description, in a dialog. */
    public static void CSJPermissionSkip(Context context, Map<String, String> permissions) {
        // A null map gives an empty dialog; each entry becomes one "key：value" line.
        StringBuilder text = new StringBuilder();
        if (permissions != null) {
            for (Map.Entry<String, String> permission : permissions.entrySet()) {
                text.append(permission.getKey()).append('：').append(permission.getValue()).append('\n');
            }
        }
        // AlertDialog needs a context that can show windows, such as an Activity.
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    // 额外的dsp请求参数，补充type为17、18的设备id
    public static String buildReqParams(NativeAd fenvezoNativeAd) {
        String oth = "";
        // Once cached, the string is reused without re-reading device ids.
        if (DisplayUtil.isNotEmpty(fenvezoNativeAd.otherDspReqParams)) {
            oth = fenvezoNativeAd.otherDspReqParams;
        } else {
            oth = AdView.getOtherDspReqparams(fenvezoNativeAd.context, fenvezoNativeAd.slotId, fenvezoNativeAd.realPkg);
            // Ids of type 17 and 18 are added only when the params JSON has a device.ids array;
            // otherwise, or if parsing fails, the unmodified string is cached below.
            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId17) || DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId18)) {
                try {
                    JSONObject ojj = new JSONObject(oth);
                    JSONObject device = ojj.optJSONObject("device");
                    if (device != null) {
                        JSONArray ids = device.optJSONArray("ids");
                        if (ids != null) {
                            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId17)) {
                                JSONObject oo = new JSONObject();
                                oo.put("type", 17);
                                oo.put("id", DeviceIdHolder.deviceId17);
                                ids.put(oo);
                            }
                            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId18)) {
                                JSONObject oo = new JSONObject();
                                oo.put("type", 18);
                                oo.put("id", DeviceIdHolder.deviceId18);
                                ids.put(oo);
                            }
                            oth = ojj.toString();
                            fenvezoNativeAd.otherDspReqParams = oth;
                        }
                    }
                } catch (Throwable e) {

                }
            }
            fenvezoNativeAd.otherDspReqParams = oth;
        }
        return oth;
    }

    /**
     * 更新广告的相关配置信息
     */
    public void onAdConfigChange(JSONObject config) {
        // The new config is handed to AppConfigUtil.updateAdConfig.
        AppConfigUtil.updateAdConfig(context, config);
    }

    //请求广告源
    public void requestNextDsp(String tag) {
        // Closes the current channel's result with the failure tag before moving on.
        if (currentDspResult != null) {
            currentDspResult.setResult(tag);
            if (dspResultList == null) {
                dspResultList = new ArrayList<>();
            }
            dspResultList.add(currentDspResult);
            currentDspResult = null;
        }
        // The contains check keeps the removal limited to the channel that was actually in flight.
        if (pendingAds != null && currentAd != null && pendingAds.contains(currentAd)) {
            pendingAds.remove(currentAd);
            currentAd = null;
        }
        // With no channels left, the final result monitor is sent and the listener fails with the
        // last tag; isRequesting is not changed here.
        if (pendingAds == null || pendingAds.size() == 0) {
            sendResMonitor(false, "", "");
            if (listener != null) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed(tag);
                    }
                });
            }
        } else {
            // loadAd may still end in a timeout report if the timeout has already fired.
            loadAd(tag);
        }
    }

    /**
     * sdk停止请求广告
     */
    public void stopAdRequest(int requestCode, String failReason) {
        // Records the reason under the host app and slot with source "Acme"; a requestCode of 0 or
        // less skips the request monitor.
        isRequesting.set(false);
        currentDspResult = new DspResult(appId, slotId, failReason, "Acme");
        if (dspResultList == null) {
            dspResultList = new ArrayList<>();
        }
        dspResultList.add(currentDspResult);
        currentDspResult = null;
        if (requestCode > 0) {
            sendReqMonitor(requestCode);
        }
        sendResMonitor(false, "", "");
    }

    // 请求监测
    public final void sendReqMonitor(int requestCode) {
        // The monitor URL and the shared otherSdkCheckJson are fetched lazily on the caller's
        // thread.
        if (!DisplayUtil.isNotEmpty(reqMonitorUrl)) {
            reqMonitorUrl = DisplayUtil.getReqMonitorUrl(context, slotId);
        }
        if (!DisplayUtil.isNotEmpty(DisplayUtil.otherSdkCheckJson)) {
            DisplayUtil.otherSdkCheckJson = AdView.getOtherSDKCheckJson(context, appId, slotId, 0);
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Only URLs containing "REQ" are sent; fields are read when the worker runs, not
                // when this method was called.
                if (DisplayUtil.isNotEmpty(reqMonitorUrl) && reqMonitorUrl.contains("REQ")) {
                    Log.i("sendRealReqMonitor-----errCode= " + requestCode + ",url= " + reqMonitorUrl);
                    String monitor = DisplayUtil.formatMonitorUrl(reqMonitorUrl);
                    monitor = monitor.replace("packagename", realPkg);
                    // buildReqParams may parse JSON and reads AdView data, so it runs on the
                    // worker.
                    monitor = monitor.replace("req_param_sub", buildReqParams(NativeAd.this));
                    monitor = monitor + "&type=" + requestCode + "&sdksearchid=" + sdkSearchId + "&sdk_ver=" + com.fenvezo.polyunion.view.AdView.getSDKVersion() + "&criteriaId=" + criteriaId;
                    DisplayUtil.sendMonitor("REQ", monitor);
                }
            }
        });
    }

    /**
     * 结果监测
     *
     * @param isReturn           是否正常返回结果
     * @param elapsedTime        耗时
     * @param strategyLinkErrror 联调用的请求错误日志
     */
    public void sendResMonitor(final boolean isReturn, final String elapsedTime, final String strategyLinkErrror) {
        // The URL is fetched lazily and only URLs containing "RES" are sent.
        if (!DisplayUtil.isNotEmpty(resMonitorUrl)) {
            resMonitorUrl = DisplayUtil.getResMonitorUrl(context, slotId);
        }
        if (!DisplayUtil.isNotEmpty(DisplayUtil.otherSdkCheckJson)) {
            DisplayUtil.otherSdkCheckJson = AdView.getOtherSDKCheckJson(context, appId, slotId, 0);
        }
        // A successful return closes the current channel as "success" before the route is built.
        if (isReturn) {
            if (currentDspResult != null) {
                currentDspResult.setResult("success");
                if (dspResultList == null) {
                    dspResultList = new ArrayList<>();
                }
                dspResultList.add(currentDspResult);
                currentDspResult = null;
            }
        }

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (DisplayUtil.isNotEmpty(resMonitorUrl) && resMonitorUrl.contains("RES")) {
                    Log.i("sendRealResMonitor-----isReturn= " + isReturn + ",timeout= " + elapsedTime + ",strategyLinkError= " + strategyLinkErrror + ",url= " + resMonitorUrl);
                    String monitor = DisplayUtil.formatMonitorUrl(resMonitorUrl);
                    monitor = monitor.replace("packagename", realPkg);
                    monitor = monitor.replace("req_param_sub", buildReqParams(NativeAd.this));
                    monitor = monitor.replace("is_return_sub", "" + isReturn);
                    monitor = monitor + "&route=";
                    // Example route for two results: "[a1_s1_fail(2)]__[a1_s2_success(5)]", in the
                    // order the results were added.
                    if (dspResultList != null) {
                        for (int i = 0; i < dspResultList.size(); i++) {
                            DspResult dspResult = dspResultList.get(i);
                            monitor = monitor + "[" + dspResult.getAppId() + "_" + dspResult.getSlotId() + "_" + dspResult.getResult() + "(" + dspResult.getSourceCode() + ")]";
                            if (i < dspResultList.size() - 1) {
                                monitor = monitor + "__";
                            }
                        }
                    }
                    // The timeout and strategyLinkError parameters are appended only when
                    // non-empty.
                    if (!TextUtils.isEmpty(elapsedTime)) {
                        monitor = monitor + "&timeout=" + elapsedTime;
                    }
                    if (!TextUtils.isEmpty(strategyLinkErrror)) {
                        monitor = monitor + "&strategyLinkError=" + strategyLinkErrror;
                    }
                    monitor = monitor + "&sdksearchid=" + sdkSearchId + "&sdk_ver=" + com.fenvezo.polyunion.view.AdView.getSDKVersion() + "&criteriaId=" + criteriaId + "&dspCode=" + dspCode;
                    DisplayUtil.sendMonitor("RES", monitor);
                }
            }
        });

    }

    public void onDestroy() {
        // Only blocks further loadAd work; the posted timeout and the listener stay in place.
        isRequesting.set(false);
    }

    public String getAppId() {
        // Falls back to the saved app id when the field is empty.
        if (!DisplayUtil.isNotEmpty(appId)) {
            appId = AppConfigUtil.getAppId(context);
        }
        return appId;
    }

    /**
     * Bound to the main looper by prepareAd's caller; it adds no message handling of its own.
     */
    public static class MainHandler extends Handler {
        public MainHandler(Looper mainloop) {
            super(mainloop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }
}
