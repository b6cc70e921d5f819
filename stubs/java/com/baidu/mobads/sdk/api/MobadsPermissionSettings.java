// Stand-in for the Baidu content SDK (content union and novel parts of com.baidu.mobads.sdk.api), written for this project.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private MobadsPermissionSettings() {}

    public static void setPermissionReadDeviceID(boolean allow) {}

    public static void setPermissionAppList(boolean allow) {}
}
