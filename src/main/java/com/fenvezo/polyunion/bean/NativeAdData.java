package com.fenvezo.polyunion.bean;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.view.NativeAdsResponse;

/**
 *@类的功能：原生广告填充功能
 */

public class NativeAdData {

    public String title = "";
    public String desc = "";
    public String brandName = "";
    public String buttonText = "";
    public int type;
    public Bitmap cover = null;
    public Bitmap icon = null;
    public boolean isVideo = false;
    public int index;
    public String extraInfo = "";
    public NativeAdsResponse response;

    /**
     * Set only by the View-based constructor. It stays null for ads built from assets.
     */
    public View view;

    /**
     * Constructor for ads built from text and image assets. cover is marked non-null, while icon
     * may be null.
     */
    public NativeAdData(NativeAdsResponse response, String title, String desc, int type,
                        String brandName, String buttonText, @NonNull Bitmap cover, Bitmap icon,
                        boolean isVideo, int index, String extdata) {
        this.response = response;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.brandName = brandName;
        this.buttonText = buttonText;
        this.cover = cover;
        this.icon = icon;
        this.isVideo = isVideo;
        this.index = index;
        this.extraInfo = extdata;
    }

    /**
     * Constructor for ads delivered as a ready-made View. The text fields keep their empty-string
     * defaults, type stays 0, and both bitmaps stay null.
     */
    public NativeAdData(NativeAdsResponse response, View view, boolean isVideo, int index, String extdata) {
        this.response = response;
        this.view = view;
        this.isVideo = isVideo;
        this.index = index;
        this.extraInfo = extdata;
    }

    public View getView() {
        return view;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public NativeAdsResponse getResponse() {
        return response;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLoaded() {
        return isVideo;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
