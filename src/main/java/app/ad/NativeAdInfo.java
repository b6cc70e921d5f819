/*
 * Wraps one native ad response for display in one of two forms: self-rendered with text and
 * bitmaps, or template-rendered with a ready View, plus an exposure flag and the ad's index.
 */
package app.ad;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.view.NativeAdsResponse;

/**
 * 原生广告实体
 */
public class NativeAdInfo {
    public int getIndex() {
        return index;
    }

    private int index;
    private String title = "";
    private String description = "";
    private int style;
    private String actionText = "";
    private String brandName = "";
    private Bitmap icon = null;
    private Bitmap image = null;
    private NativeAdsResponse response;
    private boolean expose;
    private View adView;

    /**
     * Self-rendered form: adView stays null, and icon must be non-null while image may be null.
     */
    public NativeAdInfo(NativeAdsResponse response, String title, String description, int style, String actionText, String brandName, @NonNull Bitmap icon, Bitmap image, boolean expose, int index){ //自渲染
        this.response = response;
        this.title = title;
        this.description = description;
        this.style = style;
        this.actionText = actionText;
        this.brandName = brandName;
        this.icon = icon;
        this.image = image;
        this.expose = expose;
        this.index = index;
    }

    /**
     * Template-rendered form: the text fields keep their empty-string defaults, style stays 0 and
     * both bitmaps stay null, so only getAdView carries content.
     */
    public NativeAdInfo(NativeAdsResponse response, View adView, boolean expose, int index){ //模板渲染
        this.response = response;
        this.adView = adView;
        this.expose = expose;
        this.index = index;
    }

    public String getDescription() {
        return description;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public NativeAdsResponse getResponse() {
        return response;
    }

    public boolean isExpose() {
        return expose;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getImage() {
        return image;
    }

    public View getAdView() {
        return adView;
    }
}
