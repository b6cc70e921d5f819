/*
 * Receives the outcome of downloadApk and sets the update's final state. On success it marks the
 * response DONE, and if the update is not forced and a notification exists, it turns that
 * notification into a tap-to-install one. It then sends an install message to the manager's
 * handler if the file's MD5 matches, and shows an error toast otherwise. On failure it marks the
 * response FAIL and retitles any notification.
 */
package app.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.oblevel.topic.R;
import com.oblevel.topic.data.model.StateEnum;
import com.oblevel.topic.data.model.UpdateResponse;

import java.io.File;

import app.util.ApiCallHelper;

public class DownloadResultCallback implements UpdateCallback {
    public final UpdateManager updateManager;
    public final UpdateResponse response;

    public DownloadResultCallback(UpdateManager updateManager, UpdateResponse response) {
        this.updateManager = updateManager;
        this.response = response;
    }

    public void onDownloadFinished(boolean downloadSuccessful, File apkFile) {
        if (downloadSuccessful) {
            response.setState(StateEnum.DONE);

            // Forced updates skip this block and are installed only through the handler below.
            if (!"force".equals(response.getType()) && updateManager.notificationBuilder != null) {
                Intent installIntent = new Intent("android.intent.action.VIEW");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // From API 24 on, the APK is exposed through the app's FileProvider authority with
                // URI permissions granted, instead of as a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri apkUri = FileProvider.getUriForFile(
                            updateManager.context,
                            updateManager.context.getPackageName() + ".youliaofileprovider",
                            apkFile
                    );
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
                // its contents on each finished download.
                PendingIntent pi = PendingIntent.getActivity(
                        updateManager.context,
                        0,
                        installIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
                updateManager.notificationBuilder.setContentTitle(
                        updateManager.context.getResources().getString(R.string.ValueDownFinish)
                );
                updateManager.notificationBuilder.setContentIntent(pi);
                // This is the same id 0 that setupNotification used, so the progress notification
                // is replaced rather than joined by a second one.
                updateManager.notificationManager.notify(0, updateManager.notificationBuilder.build());
            }

            // This is the final check. downloadApk also reports success when the server sent no
            // length, so a corrupted or cut-off file ends in the error toast here instead of being
            // installed.
            if (apkFile.exists() && UpdateManager.computeFileMd5(apkFile).equals(response.getFileMd5())) {
                if (updateManager.handler != null) {
                    Message msg = updateManager.handler.obtainMessage(UpdateManager.UpdateHandler.HANDLE_INSTALL_APP);
                    msg.obj = apkFile;
                    updateManager.handler.sendMessage(msg);
                    return;
                }
            }

            // Posting to the handler moves the toast off the download worker thread that calls
            // this method.
            updateManager.handler.post(() -> ApiCallHelper.INSTANCE.showToast(updateManager.context, updateManager.context.getString(R.string.downloadFileError)));
        } else {
            response.setState(StateEnum.FAIL);
            // 强制更新时没有创建通知
            if (updateManager.notificationBuilder != null) {
                updateManager.notificationBuilder.setContentTitle(
                        updateManager.context.getResources().getString(R.string.DownloadFailTitle)
                );
                updateManager.notificationManager.notify(0, updateManager.notificationBuilder.build());
            }
        }
    }
}
