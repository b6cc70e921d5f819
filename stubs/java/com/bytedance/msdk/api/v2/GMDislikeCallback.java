// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
    void onShow();
}
