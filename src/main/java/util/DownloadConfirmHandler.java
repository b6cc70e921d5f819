package util;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Lets GDT ask before an ad's app is downloaded (AdRequestConfig.isShowDownloadConfirmDialog).
 */
public class DownloadConfirmHandler implements DownloadConfirmListener {
    public static final DownloadConfirmHandler INSTANCE = new DownloadConfirmHandler();
}
