// Stand-in for the one-key-login SDK (see OneKeyLoginManager): the auth page's look. The stand-in
// draws no page, so the builder keeps only the custom views.
package com.chuanglan.fenronia_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.chuanglan.fenronia_sdk.listener.FenroniaCustomInterface;
import java.util.ArrayList;
import java.util.List;

public class FenroniaUIConfig {
    public final List<View> customViews;

    FenroniaUIConfig(List<View> customViews) {
        this.customViews = customViews;
    }

    public static class Builder {
        private final List<View> customViews = new ArrayList<>();

        public Builder setAuthBGImgPath(Drawable d) { return this; }
        public Builder setNavColor(int c) { return this; }
        public Builder setNavText(String s) { return this; }
        public Builder setNavTextColor(int c) { return this; }
        public Builder setNavTextSize(int s) { return this; }
        public Builder setNavReturnImgPath(Drawable d) { return this; }
        public Builder setNavReturnImgHidden(boolean b) { return this; }
        public Builder setNavReturnBtnWidth(int w) { return this; }
        public Builder setNavReturnBtnHeight(int h) { return this; }
        public Builder setNavReturnBtnOffsetX(int x) { return this; }
        public Builder setLogoImgPath(Drawable d) { return this; }
        public Builder setLogoWidth(int w) { return this; }
        public Builder setLogoHeight(int h) { return this; }
        public Builder setLogoOffsetY(int y) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setNumberColor(int c) { return this; }
        public Builder setNumberSize(int s) { return this; }
        public Builder setSloganTextColor(int c) { return this; }
        public Builder setNumberBold(boolean b) { return this; }
        public Builder setSloganTextSize(int s) { return this; }
        public Builder setLogBtnText(String s) { return this; }
        public Builder setLogBtnTextColor(int c) { return this; }
        public Builder setLogBtnTextSize(int s) { return this; }
        public Builder setLogBtnImgPath(Drawable d) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnHeight(int h) { return this; }
        public Builder setLogBtnWidth(int w) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setUncheckedImgPath(Drawable d) { return this; }
        public Builder setCheckedImgPath(Drawable d) { return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean b) { return this; }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return this; }
        public Builder setcheckBoxOffsetXY(int x, int y) { return this; }
        public Builder setPrivacyState(boolean b) { return this; }
        public Builder setPrivacyTextSize(int s) { return this; }
        public Builder setPrivacyOffsetX(int x) { return this; }

        /**
         * Only the view is kept; finish, type and the listener are dropped, so a tap never reaches
         * the FenroniaCustomInterface, unlike the SDK, which calls it when the view is tapped.
         */
        public Builder addCustomView(View view, boolean finish, boolean type, FenroniaCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public FenroniaUIConfig build() {
            return new FenroniaUIConfig(customViews);
        }
    }
}
