package com.ixvirex.reactnative.modules.fenvezo;

import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReactContext;

/**
 * Small native ad with one image and a text line. The layout must provide the ids image and title.
 */
public class FenveZoNativeSmallView extends FenveZoNativeBaseView {
    SimpleDraweeView mImageView;
    TextView mTitleTextView;

    public FenveZoNativeSmallView(ReactContext context) {
        this(context, null);
    }

    public FenveZoNativeSmallView(ReactContext context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_native_ads_small, this);
        mImageView=(SimpleDraweeView) findViewById(R.id.image);
        mTitleTextView=(TextView) findViewById(R.id.title);
    }

    @Override
    public void setContent() {
        mImageView.setImageURI(Uri.parse(mNativeAdsResponse.getmImageUrl()));
        mTitleTextView.setText(mNativeAdsResponse.getmDesc());
        super.setContent();
    }
}
