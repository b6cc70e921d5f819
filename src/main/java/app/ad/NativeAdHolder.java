/*
 * Keeps one slot's request config, keyword list and enabled flag, together with the latest batch
 * of native ad responses, which updateNativeAds replaces as a whole.
 */
package app.ad;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHolder {
    private boolean enabled;
    private List<NativeAdsResponse> nativeAds;
    private AdRequestConfig requestConfig;
    private List<String> keywords;

    public NativeAdHolder(@NonNull AdRequestConfig config, List<String> keywords, boolean enabled){
        nativeAds = new ArrayList<>();
        this.requestConfig = config;
        this.keywords = keywords;
        this.enabled = enabled;
    }

    /**
     * Clears and refills the same list object, so a list obtained earlier from getNativeAds sees
     * the new batch; a null newAds keeps the old ads instead of clearing them.
     */
    public void updateNativeAds(List<NativeAdsResponse> newAds){
        if(nativeAds != null && newAds != null){
            nativeAds.clear();
            nativeAds.addAll(newAds);
        }
    }

    /**
     * Falls back to an empty string when no config was given.
     */
    public String getSlotId() {
        return requestConfig != null ? requestConfig.getSlotId() : "";
    }

    public AdRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<NativeAdsResponse> getNativeAds() {
        return nativeAds;
    }
}
