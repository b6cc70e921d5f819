// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
// The callback holds both generations' methods as defaults, so either set of overrides compiles.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {}
        default void onSelected(int position, String value) {}
        default void onSelected(int position, String value, boolean enforce) {}
        void onCancel();
        default void onRefuse() {}
    }
}
