package util;

/**
 * Values the ad loaders report with: an app download's state, and the flags of their event reports.
 */
public class AdStatusCodes {
    public static final int DEFAULT = 0;
    public static final int DOWNLOAD_START = 1;
    public static final int DOWNLOAD_PAUSED = 2;
    public static final int DOWNLOAD_FAILED = 3;
    public static final int DOWNLOAD_FINISHED = 4;
    public static final int INSTALLED = 5;

    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";
}
