package com.fenvezo.polyunion.bean;

/**
 * Pairs the host app that shows the ad with the slot type it uses. Both values are the LAUNCH_
 * constants below.
 */
public class OTALaunchInfo {

    public static final int LAUNCH_APP_DESKTOP = 0;
    public static final int LAUNCH_APP_SECURITYSERVICE = 1;
    public static final int LAUNCH_SLOTTYPE_NATIVEBANNER = 0;
    public static final int LAUNCH_SLOTTYPE_BANNER = 1;
    public static final int LAUNCH_SLOTTYPE_OTASPLASH = 2;

    public int launchApp = LAUNCH_APP_SECURITYSERVICE; //开屏的宿主app
    public int launchSlotType = LAUNCH_SLOTTYPE_BANNER;

    /**
     * The field defaults are always overwritten here, because this is the only constructor.
     */
    public OTALaunchInfo(int launchApp, int launchSlotType){
        this.launchApp = launchApp;
        this.launchSlotType = launchSlotType;
    }

    public int getLaunchApp() {
        return launchApp;
    }

    public int getLaunchSlotType() {
        return launchSlotType;
    }

    public void setLaunchApp(int launchApp) {
        this.launchApp = launchApp;
    }

    public void setLaunchSlotType(int launchSlotType) {
        this.launchSlotType = launchSlotType;
    }
}
