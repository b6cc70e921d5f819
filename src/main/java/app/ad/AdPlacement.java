/*
 * Turns one placement's server config into a list of per-source DspAd entries and tracks each
 * entry's lifecycle. The constructor copies the keywords, then builds DspAd objects through
 * createDspItem, dropping rejected entries and later repeats of a slotId. Each DspAd reads shared
 * placement data such as searchId, criteriaId and keywords back through its placement, and keeps
 * request, show and timing state in its own fields. Event methods hand URL reporting to ThreadUtil
 * and send an AdEventReporter event. Each report URL is a lazily fetched template plus common
 * params plus per-event query fields, and durations come from markRequestTime, onRequestStart and
 * the first onAdShow.
 */
package app.ad;

import android.content.Context;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.view.Log;
import com.fenvezo.polyunion.view.AdView;

import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.util.ThreadUtil;

import util.AdEventReporter;
import util.AdStatusCodes;
import util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlacement {
    private String slotId;
    private String appId;
    private int position;
    private int criteriaId;
    private int requestType;
    private int channel;
    private int sequence = 0;
    private String searchId;
    private String extra;
    /**
     * Never null after construction; DspAd.getKeywords hands this same list object to every entry
     * of the placement.
     */
    private List<String> keywords;
    private String sdkVersion; //SDK版本号
    /**
     * Stays null when the config array is null or empty, but becomes an empty list when every
     * entry is rejected, so callers of getDspList must handle both.
     */
    private List<DspAd> dspList;

    public AdPlacement(String appId, String slotId, String searchId,  int criteriaId, int position, int requestType, JSONArray dspList, String extra, int mode ,int channel, JSONArray keywords){
        this.appId = appId;
        this.slotId = slotId;
        this.channel = channel;
        this.searchId = searchId;
        this.criteriaId = criteriaId;
        this.position = position;
        this.requestType = requestType;
        this.extra = extra;
        // Read once here; every DspAd report URL appends this stored value through
        // AdPlacement.this rather than asking AdView again.
        this.sdkVersion = AdView.getSDKVersion();
        List<String> words = new ArrayList<>();
        // An absent or empty array leaves keywords as an empty list rather than null.
        if(keywords != null && keywords.length() > 0){
            for(int i=0 ; i<keywords.length() ; i++){
                words.add(keywords.optString(i));
            }
        }
        this.keywords = words;
        if(dspList != null && dspList.length() > 0){
            List<DspAd> dspItems = new ArrayList<>();
            List<String> slots = new ArrayList<>();
            for(int i=0 ; i<dspList.length() ; i++){
                JSONObject dspItem = dspList.optJSONObject(i);
                // Repeats are matched by slotId only, and slots records a slotId only after
                // createDspItem accepts the entry. So a rejected entry does not block a later
                // valid one: slotId "a" with an unknown channel followed by "a" with a known
                // channel keeps the second, while two valid "a" entries keep only the first.
                String dspSlotId = dspItem.optString("slotId");
                if(!slots.contains(dspSlotId)){
                    // Missing fields take the opt defaults: appId and slotId become empty strings
                    // (then checked by createDspItem), channel 0, style 0, isApi false, num 1 and
                    // effectiveTime 0. The request mode is the same for every entry.
                    DspAd dsp = createDspItem(this, dspItem.optString("appId"), dspItem.optString("slotId"), dspItem.optInt("channel"),
                            dspItem.optInt("style", 0), mode , dspItem.optInt("isApi", 0) != 0, dspItem.optInt("num", 1), dspItem.optLong("effectiveTime"));
                    if(dsp != null){
                        dspItems.add(dsp);
                        slots.add(dspSlotId);
                    }
                }
            }
            this.dspList = dspItems;
        }

    }

    /**
     * Returns null, and the entry is dropped, when the source code is unknown, the appId is empty
     * (except for HUAWEI) or the slotId is empty. When isApi is set, the source is FENVEZO whatever
     * the channel code is.
     */
    private DspAd createDspItem(AdPlacement placement, String appId, String slotId, int channel, int style, int requestMode, boolean isApi, int num, long effectiveTime){
        // The source is resolved before the id checks because the appId rule depends on which
        // source it is.
        AdSource adSource = isApi ? AdSource.FENVEZO : AdSource.getAdSourceByCode(channel);
        if(adSource == null){
            Log.d("Unsupported ad source: " + channel);
            return null;
        }

        if(!DisplayUtil.isNotEmpty(appId) && adSource != AdSource.HUAWEI){
            Log.d("Invalid dsp appId: " + appId);
            return null;
        }

        if(!DisplayUtil.isNotEmpty(slotId)){
            Log.d("Invalid dsp slotId: " + slotId);
            return null;
        }

        // The placement argument and the implicit outer instance are the same object here, since
        // this private method is called only from the constructor with this.
        return new DspAd(placement, appId, slotId, channel, adSource, style, requestMode, isApi, num, effectiveTime);
    }

    public int getPosition() {
        return position;
    }

    public int getCriteriaId() {
        return criteriaId;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getChannel() {
        return channel;
    }

    public String getSearchId(){
        return searchId;
    }

    public String getExtra() {
        return extra;
    }

    public List<DspAd> getDspList(){
        return dspList;
    }

    /**
     * One source's entry under this placement. As an inner class it reaches the outer sdkVersion
     * and keywords; its own mutable fields (timestamps, cached, nowSlotId and the URL templates)
     * belong to this entry and are read by tasks that run on ThreadUtil.
     */
    public class DspAd{
        /**
         * Getters read placement data through this field, while report URLs read sdkVersion
         * through AdPlacement.this.
         */
        private AdPlacement placement;
        private String appId;
        private String slotId;
        private int channel;
        private AdSource adSource;
        private int requestMode;
        /**
         * Starts as an empty string, so now_slot_id is sent empty until setNowSlotId is called.
         */
        private String nowSlotId = "";
        private int style; //广告样式
        private boolean isApi; //是否为API方式
        private int num;
        private long effectiveTime;//有效期
        private boolean cached;//是否为缓存
        /**
         * Each template is fetched from UrlBuilder on first use; an empty result is stored as
         * null, so the fetch is retried on the next report.
         */
        private String viewUrlTemplate; //展示上报链接模板
        private String clickUrlTemplate; //点击上报链接模板
        private String requestUrlTemplate; //请求上报链接模板
        private String timeoutUrlTemplate; //超时上报链接模板
        private String closeUrlTemplate; //被关闭上报链接模板

        private int errorCode = 0;
        /**
         * Zero means not set; markRequestTime sets it, and request reports then send it and the
         * elapsed time, or leave those fields out or empty.
         */
        private long requestTime = 0;
        /**
         * Set by onRequestStart; together with showTime it gives resviewdiff in the impression
         * URL, which stays empty while either is zero.
         */
        private long adRequestStart = 0;

        /**
         * Zero until the first onAdShow; click and close durations count from it and are -1 or
         * empty before any show.
         */
        private long showTime = 0;

        private DspAd(AdPlacement placement, String appId, String slotId, int channel, AdSource adSource, int style, int requestMode, boolean isApi, int num, long effectiveTime){
            this.placement = placement;
            this.appId = appId;
            this.slotId = slotId;
            this.channel = channel;
            this.adSource = adSource;
            this.requestMode = requestMode;
            this.style = style;
            this.isApi = isApi;
            this.num = num;
            this.effectiveTime = effectiveTime;
        }

        public String getDspAppId() {
            return appId;
        }

        public String getDspSlotId() {
            return slotId;
        }

        public int getChannel() {
            return channel;
        }

        public AdSource getAdSource() {
            return adSource;
        }

        public int getStyle() {
            return style;
        }

        /**
         * getAppId and getSlotId return the placement's ids, while getDspAppId and getDspSlotId
         * return this source's own ids; report URLs use the placement ids in the common params and
         * the source slot as realsolt.
         */
        public String getAppId() {
            return placement.appId;
        }

        public String getSlotId(){
            return placement.slotId;
        }

        public int getCriteriaId() {
            return placement.getCriteriaId();
        }

        public int getRequestType() {
            return placement.getRequestType();
        }

        public int getRequestMode() {
            return requestMode;
        }

        public String getNowSlotId(){
            return nowSlotId;
        }

        public String getSearchId(){
            return placement.getSearchId();
        }

        public String getExtra() {
            return placement.getExtra();
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public boolean isApi(){
            return isApi;
        }

        public int getNum(){
            return num;
        }

        public boolean isCached(){
            return cached;
        }

        public List<String> getKeywords() {
            return placement.keywords;
        }

        public void setCached(boolean cached){
            this.cached = cached;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setNowSlotId(String nowSlotId){
            this.nowSlotId = nowSlotId;
        }

        /**
         * Call before the source request so that request reports and AD_SOURCE_RESPONSE can work
         * out req_res_diff; without it those timing fields are left out or empty.
         */
        public void markRequestTime(){
            this.requestTime = System.currentTimeMillis();
        }

        /**
         * Only the first show sets showTime, so later show→click or show→close durations still
         * count from the first show. The impression URL is sent on ThreadUtil, while the event
         * report runs on the caller's thread.
         */
        public void onAdShow(final Context context, JSONObject extras){
            if(showTime == 0){
                showTime = System.currentTimeMillis();
            }

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportImpression(context);
                }
            });

            //打点
            AdEventReporter.report(context, this, "AD_SHOW", null, extras);
        }

        /**
         * Returns without reporting anything when context is null. The click URL is sent on
         * ThreadUtil; the event goes out on the caller's thread.
         */
        public void onAdClick(final Context context, JSONObject extras){
            if(context == null){
                return;
            }
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportClick(context);
                }
            });

            //打点
            long showClickDiff = (showTime != 0) ? (System.currentTimeMillis() - showTime) : -1;
            // show_click_diff is added only for a positive delta: no earlier show gives -1 and a
            // click in the same millisecond gives 0, and both leave customFeatures null. Example:
            // show at 10000 ms and click at 10450 ms give "450".
            Map<String, String> customFeatures = null;
            if (showClickDiff > 0) { //广告展示到点击的时长
                customFeatures = new HashMap<>();
                customFeatures.put("show_click_diff", "" + showClickDiff);
            }
            AdEventReporter.report(context, this, "AD_CLICK", customFeatures, extras);
        }

        /**
         * disabledTime goes unchanged into the timeout URL's disabledTime field; the event report
         * uses the caller's extras.
         */
        public void onAdTimeOut(final Context context, JSONObject extras, final long disabledTime){
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportTimeout(context, disabledTime);
                }
            });

            //打点
            AdEventReporter.report(context, this, "AD_TIME_OUT", null, extras);
        }

        /**
         * onClose, onDislike and onAutoClose all funnel into onAdClose and differ only in the
         * feedback text and the autoClose flag; onAutoClose with false acts like onClose.
         */
        public void onClose(final Context context, JSONObject extras){
            onAdClose(context, extras, null, false);
        }

        public void onDislike(final Context context, JSONObject extras, String feedback){
            onAdClose(context, extras, feedback, false);
        }

        public void onAutoClose(final Context context, JSONObject extras, boolean autoClose){
            onAdClose(context, extras, null, autoClose);
        }

        private void onAdClose(final Context context, JSONObject extras, String feedback, boolean autoClose){
            if(context == null){
                return;
            }
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportClose(context);
                }
            });

            // Never null by the time of the report because isauto is always set. show_close_diff
            // is left out for automatic closes and before any show, and dislike is added only for
            // non-empty feedback. Example: a manual close 3000 ms after the first show with
            // feedback sends show_close_diff "3000", dislike and isauto set to the false value.
            Map<String, String> customFeatures = new HashMap<>();
            //打点
            long showClickDiff = (showTime != 0) ? (System.currentTimeMillis() - showTime) : -1;
            // Only this event drops the duration for automatic closes; the close URL built in
            // reportClose still carries showclosediff.
            if(!autoClose && showClickDiff > 0){ //广告展示到关闭的时长
                customFeatures.put("show_close_diff", "" + showClickDiff);
            }

            if(DisplayUtil.isNotEmpty(feedback)){ //不喜欢反馈
                customFeatures.put("dislike", feedback);
            }
            customFeatures.put("isauto", autoClose ? AdStatusCodes.VALUE_TRUE : AdStatusCodes.VALUE_FALSE);
            AdEventReporter.report(context, this, "AD_CLOSE", customFeatures, extras);
        }

        /**
         * Does nothing if context is null. Otherwise stamps adRequestStart on the caller's thread,
         * then on ThreadUtil sends a successful request URL (sdkerror "success", reason set to
         * searchByAdRequest) and an AD_SOURCE_RESPONSE event with success true, plus req_res_diff
         * when markRequestTime was called.
         */
        public void onRequestStart(final Context context, final JSONObject extras, final String searchByAdRequest){
            if(context == null){
                return;
            }

            adRequestStart = System.currentTimeMillis();
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportRequestResult(context, true, "", searchByAdRequest);
                    Map<String, String> customFeatures = new HashMap<>();
                    // Example: requestTime 5000 and the task running at 5800 give req_res_diff
                    // "800".
                    String reqResDiff = (getRequestTime() != 0) ? String.valueOf(System.currentTimeMillis() - getRequestTime()) : null;
                    if(reqResDiff != null){
                        customFeatures.put("req_res_diff", reqResDiff);
                    }
                    customFeatures.put("success", AdStatusCodes.VALUE_TRUE);
                    //打点
                    AdEventReporter.report(context, DspAd.this, "AD_SOURCE_RESPONSE", customFeatures, extras);
                }
            });
        }

        /**
         * Failure counterpart of onRequestStart. searchByAdRequest is passed in the error
         * position, so it becomes the URL's sdkerror and reason is sent empty. Both reports use
         * the application context and the event carries no extras; err_code and err_msg are added
         * only when non-null.
         */
        public void onSourceError(final Context context, final String code, final String msg, final String searchByAdRequest) {
            if(context == null){
                return;
            }
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportRequestResult(context.getApplicationContext(), false, searchByAdRequest, "");
                    Map<String, String> customFeatures = new HashMap<>();
                    if(code != null){
                        customFeatures.put("err_code", code);
                    }
                    if(msg != null){
                        customFeatures.put("err_msg", msg);
                    }
                    String reqResDiff = (getRequestTime() != 0) ? String.valueOf(System.currentTimeMillis() - getRequestTime()) : null;
                    if(reqResDiff != null){
                        customFeatures.put("req_res_diff", reqResDiff);
                    }
                    customFeatures.put("success", AdStatusCodes.VALUE_FALSE);
                    //打点
                    AdEventReporter.report(context.getApplicationContext(), DspAd.this, "AD_SOURCE_RESPONSE", customFeatures, null);
                }
            });
        }

        /**
         * Builds the template plus the common params fresh on each call from the placement appId
         * and slotId and the cached flag, and returns null while no template is available. The
         * timeout, request, close and click builders follow the same pattern with their own tags.
         */
        private String buildViewUrl(Context context){
            if(viewUrlTemplate == null){
                String url = UrlBuilder.getReportUrl("VIEW", this);
                viewUrlTemplate = DisplayUtil.isNotEmpty(url) ? url : null;
            }

            if(viewUrlTemplate != null){
                return viewUrlTemplate + UrlBuilder.buildCommonParams(context, getAppId(), getSlotId(), isCached());
            }
            return null;
        }

        /**
         * Runs on ThreadUtil and returns silently when no view URL exists. showadstart is the time
         * this task runs, not showTime.
         */
        private void reportImpression(Context context){
            String url = buildViewUrl(context);
            if(!DisplayUtil.isNotEmpty(url)){
                return;
            }
            Log.i("channel.setOtherDspAdImpression");
            // is_cache is 2 for a cached entry and 1 otherwise. resviewdiff example:
            // adRequestStart 20000 and showTime 20600 give 600; it is empty if either was never
            // set.
            String adViewUrl = url + "&isreturnad=" + true
                    +"&errorcode=" + getErrorCode()
                    +"&criteriaId=" + placement.getCriteriaId()
                    +"&realsolt=" + getDspSlotId()
                    +"&now_slot_id=" + getNowSlotId()
                    +"&is_cache=" + (isCached()? 2 : 1)
                    +"&sdksearchid=" + placement.getSearchId()
                    +"&showadstart=" + System.currentTimeMillis()
                    +"&resviewdiff=" + ((adRequestStart != 0 && showTime != 0) ? showTime-adRequestStart : "")
                    +"&sdk_ver=" + AdPlacement.this.sdkVersion;

            DisplayUtil.report("VIEW", adViewUrl);
        }

        private String buildTimeoutUrl(Context context){
            if(timeoutUrlTemplate == null){
                String url = UrlBuilder.getReportUrl("AD_TIMEOUT", this);
                timeoutUrlTemplate = DisplayUtil.isNotEmpty(url) ? url : null;
            }

            if(timeoutUrlTemplate != null){
                return timeoutUrlTemplate + UrlBuilder.buildCommonParams(context, getAppId(), getSlotId(), isCached());
            }
            return null;
        }

        /**
         * Sends the raw requestTime, so adRequestTime is 0 if markRequestTime was never called,
         * next to effectiveTime and the caller's disabledTime.
         */
        private void reportTimeout(Context context, long disabledTime){
            String url = buildTimeoutUrl(context);
            if(!DisplayUtil.isNotEmpty(url)){
                return;
            }
            Log.i("channel.setOtherDspAdTimeOutImpl");
            String adViewUrl = url + "&sdksearchid=" + getSearchId()
                    +"&adRequestTime=" + getRequestTime()
                    +"&effectiveTime=" + getEffectiveTime()
                    +"&disabledTime=" + disabledTime;
            DisplayUtil.report("AD_TIMEOUT", adViewUrl);
        }

        private String buildRequestUrl(Context context){
            if(requestUrlTemplate == null){
                String url = UrlBuilder.getReportUrl("ADREQ", this);
                requestUrlTemplate = DisplayUtil.isNotEmpty(url) ? url : null;
            }

            if(requestUrlTemplate != null){
                return requestUrlTemplate + UrlBuilder.buildCommonParams(context, getAppId(), getSlotId(), isCached());
            }
            return null;
        }

        /**
         * isSuccess becomes isreturnad, and an empty error gives sdkerror "success".
         * sourcereqstart and resreqdifftime are empty while requestTime is zero; example:
         * requestTime 5000 and a send at 5300 give 5000 and 300.
         */
        private void reportRequestResult(Context context, boolean isSuccess, String error, String searchByAdRequest) {
            String url = buildRequestUrl(context);
            if(!DisplayUtil.isNotEmpty(url)){
                return;
            }
            Log.i("channel.setOtherDspAdReturned");

            String adReqUrl = url + "&isreturnad=" + isSuccess
                    +"&reason=" + searchByAdRequest
                    +"&errorcode=" + getErrorCode()
                    +"&realsolt=" + getDspSlotId()
                    +"&now_slot_id=" + getNowSlotId()
                    +"&is_cache=" + (isCached() ? 2 : 1)
                    +"&criteriaId=" + placement.getCriteriaId()
                    +"&sdkerror=" + (DisplayUtil.isNotEmpty(error) ? error : "success")
                    +"&sdksearchid=" + placement.getSearchId()
                    +"&sourcereqstart=" + (getRequestTime() == 0 ? "" : getRequestTime())
                    +"&resreqdifftime=" + (getRequestTime() == 0 ? "" : (System.currentTimeMillis() - getRequestTime()))
                    +"&sdk_ver=" + AdPlacement.this.sdkVersion;
            // Uses the same tag that buildRequestUrl passed to UrlBuilder.getReportUrl, as every
            // report method here does.
            DisplayUtil.report("ADREQ", adReqUrl);
        }

        /**
         * isreturnad is the fixed text is_return_sub here rather than a boolean. showclosediff
         * counts from the first show, is empty before any show and is sent even for automatic
         * closes.
         */
        private void reportClose(Context context){
            String url = buildCloseUrl(context);
            if(!DisplayUtil.isNotEmpty(url)){
                return;
            }
            Log.i("channel.setOtherDspAdClose");
            String adClickUrl = url + "&isreturnad=is_return_sub"
                    +"&errorcode=" + getErrorCode()
                    +"&criteriaId=" + placement.getCriteriaId()
                    +"&realsolt=" + getDspSlotId()
                    +"&now_slot_id=" + getNowSlotId()
                    +"&is_cache=" + (isCached() ? 2 : 1)
                    +"&sdksearchid=" + placement.getSearchId()
                    +"&showclosediff=" + (showTime == 0 ? "" : (System.currentTimeMillis() - showTime))
                    +"&sdk_ver=" + AdPlacement.this.sdkVersion;
            DisplayUtil.report("CLOSE", adClickUrl);
        }

        private String buildCloseUrl(Context context){
            if(closeUrlTemplate == null){
                String url = UrlBuilder.getReportUrl("CLOSE", this);
                closeUrlTemplate = DisplayUtil.isNotEmpty(url) ? url : null;
            }

            if(closeUrlTemplate != null){
                return closeUrlTemplate + UrlBuilder.buildCommonParams(context, getAppId(), getSlotId(), isCached());
            }
            return null;
        }

        /**
         * Carries the same fields as the close URL, but isreturnad is true and the delta is named
         * showclickdiff; it is empty, not -1, when no show happened.
         */
        private void reportClick(Context context) {
            String url = buildClickUrl(context);
            if(!DisplayUtil.isNotEmpty(url)){
                return;
            }
            Log.i("channel.setOtherDspAdClick");
            String adClickUrl = url + "&isreturnad=" + true
                    +"&errorcode=" + getErrorCode()
                    +"&criteriaId=" + placement.getCriteriaId()
                    +"&realsolt=" + getDspSlotId()
                    +"&now_slot_id=" + getNowSlotId()
                    +"&is_cache=" + (isCached() ? 2 : 1)
                    +"&sdksearchid=" + placement.getSearchId()
                    +"&showclickdiff=" + (showTime == 0 ? "" : (System.currentTimeMillis() - showTime))
                    +"&sdk_ver=" + AdPlacement.this.sdkVersion;
            DisplayUtil.report("CLICK", adClickUrl);
        }

        private String buildClickUrl(Context context){
            if(clickUrlTemplate == null){
                String url = UrlBuilder.getReportUrl("CLICK", this);
                clickUrlTemplate = DisplayUtil.isNotEmpty(url) ? url : null;
            }

            if(clickUrlTemplate != null){
                return clickUrlTemplate + UrlBuilder.buildCommonParams(context, getAppId(), getSlotId(), isCached());
            }
            return null;
        }

    }
}
