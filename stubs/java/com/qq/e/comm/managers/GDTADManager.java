// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.comm.managers;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    public final Settings sm = new Settings();

    public static GDTADManager getInstance() { return INSTANCE; }

    public AppStatus getAppStatus() { return new AppStatus(); }

    public static class Settings {
        public int getInteger(String key, int defaultValue) { return defaultValue; }
    }

    public static class AppStatus {
        public String getAPPID() { return ""; }
    }
}
