package com.ixvirex.reactnative.modules.fenvezo;

import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.ReactContext;

/**
 * Task ad view that shows only the description text. The layout must provide the id title.
 */
public class FenveZoNativeTaskView extends FenveZoNativeBaseView {
    TextView mTitleTextView;

    public FenveZoNativeTaskView(ReactContext context) {
        this(context, null);
    }

    public FenveZoNativeTaskView(ReactContext context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_native_ads_task, this);
        mTitleTextView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void setContent() {
        mTitleTextView.setText(mNativeAdsResponse.getmDesc());
        ImageRequest request = ImageRequest.fromUri(Uri.parse(mNativeAdsResponse.getmImageUrl()));
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToDiskCache(request, this);
        super.setContent();
    }
}
