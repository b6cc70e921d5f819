/*
 * Answers the download progress dialog. On confirmation it looks in the download directory for the
 * APK cached as <md5>_<version>.apk (md5 abc and version 2.0 give abc_2.0.apk). If that file's
 * digest matches the expected MD5, it sends the file to the update manager's handler for
 * installation.
 */
package app.update;

import android.app.Dialog;
import android.os.Message;
import android.util.Log;

import com.oblevel.topic.data.model.UpdateResponse;

import java.io.File;

import app.update.dialog.DialogCallback;

public class CachedApkCheckListener implements DialogCallback {
    public final UpdateManager updateManager;
    public final UpdateResponse response;

    public CachedApkCheckListener(UpdateManager updateManager, UpdateResponse response) {
        this.updateManager = updateManager;
        this.response = response;
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean confirmed) {
        if (confirmed) {
            File dirFile = new File(UpdateManager.getDownloadDir());
            if (dirFile.exists()) {
                String apkName = response.getFileMd5() + "_" + response.getVersion() + ".apk";
                File apkFile = new File(dirFile, apkName);
                Log.e("YLUpdateManager", "Progress getFileMD5=" + UpdateManager.computeFileMd5(apkFile) + " md5=" + response.getFileMd5());
                // exists() is tested first, so the null digest returned for a missing file is
                // never compared. A file whose digest differs triggers nothing.
                if (apkFile.exists() && UpdateManager.computeFileMd5(apkFile).equals(response.getFileMd5())) {
                    if (updateManager.handler != null) {
                        Message msg = updateManager.handler.obtainMessage(UpdateManager.UpdateHandler.HANDLE_INSTALL_APP);
                        msg.obj = apkFile;
                        updateManager.handler.sendMessage(msg);
                    }
                }
            }
        }
    }
}
