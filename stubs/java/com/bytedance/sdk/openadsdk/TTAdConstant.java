// Stand-in for the ad SDK com.bytedance.sdk.openadsdk, written for this project.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1, HORIZONTAL = 2, INTERACTION_TYPE_DOWNLOAD = 4;
}
