package com.fenvezo.polyunion.bean;

import android.content.Context;
import android.os.SystemClock;

import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.view.AdView;
import com.fenvezo.polyunion.view.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel list for one placement, parsed from server data. It keeps at most LIMIT channels, in the
 * order received, with no repeated slotId.
 */
public class AdChannelGroup {

    /**
     * Parsing stops as soon as five channels have been accepted; later entries are ignored.
     */
    private static final int LIMIT = 5;

    public String placementId;
    public String slotName;
    public int position;

    public String sdkVersion;

    /**
     * Stays null when data is null or empty, so check it before iterating. It is an empty list
     * when every entry was rejected.
     */
    public ArrayList<AdChannel> channels;

    public AdChannelGroup(String placementId, String slotName, int position, JSONArray data) {
        this.placementId = placementId;
        this.slotName = slotName;
        this.position = position;
        sdkVersion = AdView.getSDKVersion();

        if (data != null && data.length() > 0) {
            ArrayList<AdChannel> list = new ArrayList<>();
            ArrayList<String> slots = new ArrayList<>();

            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);

                String key = item.optString("slotId");
                // Duplicates are matched by slotId. A key is recorded only after its channel is
                // accepted, so an invalid entry does not block a later valid one with the same
                // slotId.
                if (slots.contains(key)) {
                    continue;
                }

                String appId = item.optString("appId");
                String slotId = item.optString("slotId");
                int channel = item.optInt("channel");
                // A missing style reads as 0. Any non-zero value marks a template-style ad.
                int style = item.optInt("style", 0);
                boolean isTemplateStyle = style != 0;

                AdChannel adChannel = null;
                if (DisplayUtil.isNotEmpty(appId) && DisplayUtil.isNotEmpty(slotId)) {
                    // Unknown codes and sources whose SDK is missing both come back null, and the
                    // entry is skipped.
                    AdSource source = AdSource.getAdSourceByCode(channel);
                    if (source != null) {
                        adChannel = new AdChannel(this, appId, slotId, source, isTemplateStyle);
                    } else {
                        Log.d("Unsupported ad source: " + channel);
                    }
                } else {
                    Log.d("Invalid dsp appId or slotId");
                }

                if (adChannel != null) {
                    list.add(adChannel);
                    slots.add(key);

                    if (list.size() >= LIMIT) {
                        break;
                    }
                }
            }
            channels = list;
        }

    }

    public String getSlotName() {
        return slotName;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<AdChannel> getChannels() {
        return channels;
    }

    /**
     * One network slot in the group. It holds the report URL templates and the timestamps used for
     * the request, impression, click and close reports.
     */
    public class AdChannel {

        public AdChannelGroup group;

        public String appId;
        public String slotId;
        public AdSource source;
        public boolean templateStyle;

        public String impressionUrl;
        public String clickUrl;
        public String requestUrl;
        public String closeUrl;

        public int errorCode = 0;
        /**
         * elapsedRealtime() taken at request time. A value of 0 means it was never marked, and the
         * request report then sends an empty resreqdifftime.
         */
        public long requestTime = 0;

        /**
         * Set by the first impression only, so the click and close diffs are measured from the
         * first show.
         */
        public long showTime = 0;

        public AdChannel(AdChannelGroup group, String appId, String slotId, AdSource source, boolean isTemplateStyle) {
            this.group = group;
            this.appId = appId;
            this.slotId = slotId;
            this.source = source;
            templateStyle = isTemplateStyle;
        }

        public void setImpressionUrl(String url) {
            impressionUrl = url;
        }

        public void setClickUrl(String url) {
            clickUrl = url;
        }

        public void setRequestUrl(String url) {
            requestUrl = url;
        }

        public void setCloseUrl(String url) {
            closeUrl = url;
        }

        public AdSource getSource() {
            return source;
        }

        public String getAppId() {
            return appId;
        }

        public String getSlotId() {
            return slotId;
        }

        /**
         * Returns -1 when no source is set.
         */
        public int getSourceCode() {
            return source != null ? source.getCode() : -1;
        }

        public boolean isTemplateStyle() {
            return templateStyle;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        /**
         * Uses elapsedRealtime(), which is monotonic, so wall-clock changes cannot skew the diffs.
         */
        public void markRequestTime() {
            requestTime = SystemClock.elapsedRealtime();
        }

        public String getPlacementId() {
            return group.placementId;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Fills in the request report template and sends it on the calling thread. Nothing is sent
         * unless the formatted URL is non-empty and contains ADREQ.
         */
        public final void dispatchRequest(Context context, boolean response, String adFrom, String videoErrorMsg) {
            adFrom = adFrom == null ? "" : adFrom;

            String url = DisplayUtil.formatUrl(requestUrl);
            if (DisplayUtil.isNotEmpty(url) && url.contains("ADREQ")) {
                Log.i("channel.setOtherDspAdReturned");

                // String.replace swaps every occurrence of each placeholder. adFrom was defaulted
                // to an empty string above because replace throws on a null replacement.
                url = url.replace("is_return_sub", String.valueOf(response))
                        .replace("packagename", adFrom);

                url = url.replace("req_param_sub", buildRequestParams(context, getPlacementId(), adFrom));

                videoErrorMsg = DisplayUtil.isNotEmpty(videoErrorMsg) ? videoErrorMsg : "success";
                // Example: if markRequestTime() ran 1200 ms before this line, resreqdifftime=1200
                // is appended.
                String errorMsg = url + "&errorcode=" + getErrorCode() + "&criteriaId=" + group.getPosition() + "&sdkerror=" + videoErrorMsg
                        + "&sdksearchid=" + group.getSlotName()
                        + "&resreqdifftime=" + (requestTime != 0 ? (SystemClock.elapsedRealtime() - requestTime) : "")
                        + "&sdk_ver=" + sdkVersion ;
                DisplayUtil.report("AREQ", errorMsg);
            }
        }

        public void dispatchRequestAsync(final Context context, final boolean response, final String adFrom, final String videoErrorMsg) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    dispatchRequest(context, response, adFrom, videoErrorMsg);
                }
            });
        }

        public void dispatchImpression(final Context context, final String adFrom) {
            // Later impressions keep the first showTime but are still reported.
            if (showTime == 0) {
                showTime = SystemClock.elapsedRealtime();
            }
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportImpression(context, adFrom);
                }
            });
        }

        public void reportClick(Context context, String adFrom, boolean isOuterTriggeredClick) {
            String adfrom = adFrom;
            adfrom = adfrom == null ? "" : adfrom;
            // Example: a click 3000 ms after the first impression appends showclickdiff=3000. With
            // no impression yet, the value is empty.
            String url = DisplayUtil.formatUrl(clickUrl);
            if(DisplayUtil.isNotEmpty(url) && url.contains("CLICK")) {
                Log.i("channel.setOtherDspAdClick");

                url = url.replace("is_return_sub", String.valueOf(true));
                url = url.replace("packagename", adfrom);

                url = url.replace("req_param_sub", buildRequestParams(context, group.placementId , adfrom));
                url += "&errorcode="+getErrorCode() + "&criteriaId=" + group.getPosition()
                        + "&sdksearchid=" + group.getSlotName() + "&showclickdiff=" + (showTime != 0 ? (SystemClock.elapsedRealtime() - showTime) : "")
                        + "&sdk_ver=" + sdkVersion;
                DisplayUtil.report("CLICK", url);
            }
        }

        public void dispatchClick(final Context context, final String adFrom) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    reportClick(context, adFrom, true);
                }
            });
        }

        public void dispatchClose(final Context context, final String adFrom) {
            // A close coming from the ad network itself is reported with isFenveZoCloseBtn=false.
            reportClose(context, adFrom, false);
        }

        /**
         * Unlike reportClick and reportImpression, this always runs on a ThreadUtil worker.
         * Nothing is sent unless the formatted closeUrl contains CLOSE.
         */
        public void reportClose(final Context context, final String adFrom, final boolean isFenveZoClose) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String adfrom = adFrom;
                    String cu = DisplayUtil.formatUrl(closeUrl);
                    if (!DisplayUtil.isNotEmpty(cu)) {
                        return;
                    }

                    if (cu.contains("CLOSE")) {
                        Log.i("channel.setOtherDspAdClose");
                        adfrom = adfrom == null ? "" : adfrom;

                        cu = cu.replace("packagename", adfrom);

                        cu = cu.replace("req_param_sub", buildRequestParams(context, group.placementId, adFrom));
                        String adUrl = cu + "&errorcode=" + getErrorCode() + "&criteriaId=" + group.getPosition()
                                + "&sdksearchid=" + group.getSlotName() + "&showclosediff=" + (showTime != 0 ? (SystemClock.elapsedRealtime() - showTime) : "")
                                + "&sdk_ver=" + sdkVersion + "&isFenveZoCloseBtn=" + isFenveZoClose;
                        DisplayUtil.report("CLOSE", adUrl);
                    }
                }
            });
        }

        // adds the extra device ids to the "ids" array of the request parameters
        public final String buildRequestParams(Context context, String placementId, String adfrom) {
            String result = com.fenvezo.union.AdView.getOtherDspReqparams(context, placementId, adfrom);
            // The base parameter string is returned unchanged if neither id is set, if parsing
            // fails, or if the device object or its ids array is missing.
            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId17) || DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId18)) {
                try {
                    JSONObject ob = new JSONObject(result);
                    JSONObject deviceOb = ob.optJSONObject("device");
                    if (deviceOb != null) {
                        JSONArray ids = deviceOb.optJSONArray("ids");
                        if (ids != null) {
                            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId17)) {
                                JSONObject idOb = new JSONObject();
                                idOb.put("type", 17);
                                idOb.put("id", DeviceIdHolder.deviceId17);
                                ids.put(idOb);
                            }
                            if (DisplayUtil.isNotEmpty(DeviceIdHolder.deviceId18)) {
                                JSONObject idOb = new JSONObject();
                                idOb.put("type", 18);
                                idOb.put("id", DeviceIdHolder.deviceId18);
                                ids.put(idOb);
                            }
                            // The string is re-serialised only when the ids array was found and
                            // extended.
                            result = ob.toString();
                        }
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
            return result;
        }

        /**
         * Runs on the calling thread; dispatchImpression wraps it in a worker. Nothing is sent
         * unless the formatted URL contains VIEW.
         */
        public final void reportImpression(Context context, String adFrom) {
            adFrom = adFrom == null ? "" : adFrom;
            String url = DisplayUtil.formatUrl(impressionUrl);
            if (DisplayUtil.isNotEmpty(url) && url.contains("VIEW")) {
                Log.i("channel.setOtherDspAdImpression");

                url = url.replace("is_return_sub", String.valueOf(true));
                url = url.replace("packagename", adFrom);

                url = url.replace("req_param_sub", buildRequestParams(context, getPlacementId(), adFrom));
                url += "&errorcode=" + getErrorCode() + "&criteriaId=" + group.getPosition() + "&sdksearchid=" + group.getSlotName() + "&sdk_ver=" + sdkVersion;
                DisplayUtil.report("VIEW", url);
            }
        }
    }
}
