package com.ixvirex.reactnative.modules.fenvezo;

import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReactContext;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Native ad with three images, used when the response has three or more image URLs. The layout
 * must provide ids image1 to image3 and title.
 */
public class FenveZoNativeThreeView extends FenveZoNativeBaseView {
    SimpleDraweeView mImageView1;
    SimpleDraweeView mImageView2;
    SimpleDraweeView mImageView3;
    TextView mTitleTextView;

    FenveZoNativeThreeView(ReactContext context) {
        this(context, null);
    }

    public FenveZoNativeThreeView(ReactContext context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_native_ads_three, this);
        mImageView1 = (SimpleDraweeView) findViewById(R.id.image1);
        mImageView2 = (SimpleDraweeView) findViewById(R.id.image2);
        mImageView3 = (SimpleDraweeView) findViewById(R.id.image3);
        mTitleTextView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void setContent() {
        JSONArray jsonArray = mNativeAdsResponse.getmImageUrls();

        // With fewer than three URLs, the JSONException stops at the first missing index. The
        // images after it stay empty, and the title is still set below.
        try {
            mImageView1.setImageURI(Uri.parse(jsonArray.getString(0)));
            mImageView2.setImageURI(Uri.parse(jsonArray.getString(1)));
            mImageView3.setImageURI(Uri.parse(jsonArray.getString(2)));
        } catch (JSONException e) {
            Log.d("FenveZoNativeView", "setContent " + e.toString());
        }

        mTitleTextView.setText(mNativeAdsResponse.getmDesc());
        super.setContent();
    }
}
