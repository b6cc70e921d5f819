/*
 * Handles the user's answer to the update prompt. Accepting records an analytics event and sets up
 * progress feedback by update type: a progress dialog for force, a notification for tip or none.
 * It then marks the response DOWNLOAD and sends it to the manager's handler, which starts the
 * download. Declining a tip or none update just closes the prompt, while declining any other type
 * ends the process.
 */
package app.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.os.Process;

import com.oblevel.topic.R;
import com.oblevel.topic.data.model.StateEnum;
import com.oblevel.topic.data.model.UpdateResponse;
import com.oblevel.topic.update.view.ProgressDialog;

import java.util.HashMap;

import app.update.dialog.DialogCallback;
import app.util.AnalyticsReporter;

public class UpdateDialogListener implements DialogCallback {
    public final UpdateManager updateManager;
    public final UpdateResponse response;

    public UpdateDialogListener(UpdateManager updateManager, UpdateResponse response) {
        this.updateManager = updateManager;
        this.response = response;
    }

    @Override
    public void onDialogAction(Dialog dialog, boolean confirmed) {
        if (confirmed) {
            HashMap<String, String> params = new HashMap<>();
            int tag = response.getTag();
            // A tag of 1 is reported as main, and any other tag as click.
            params.put("position", tag == 1 ? "main" : "click");
            AnalyticsReporter.INSTANCE.trackEvent("oblevel_update_click", params, false, true, false);

            if (response.getType().equals("force")) {
                Context context = updateManager.context;
                String title = String.format(context.getResources().getString(R.string.DownloadVersionTitle), "V" + response.getVersion());
                // Stored on the manager so the download loop can move its seek bar and the install
                // step can mark it finished. CachedApkCheckListener handles the dialog's answer.
                updateManager.progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog, title, new CachedApkCheckListener(updateManager, response));
                updateManager.progressDialog.show();
            } else if (response.getType().equals("tip")) {
                // The notification is built before the download message is sent, so
                // DownloadResultCallback finds a builder to update when the download ends.
                UpdateManager.setupNotification(updateManager, updateManager.context);
            } else if (response.getType().equals("none")) {
                UpdateManager.setupNotification(updateManager, updateManager.context);
            }

            response.setState(StateEnum.DOWNLOAD);
            if (updateManager.handler != null) {
                Message msg = updateManager.handler.obtainMessage(UpdateManager.UpdateHandler.HANDLE_DOWNLOAD_APP);
                msg.obj = response;
                updateManager.handler.sendMessage(msg);
            }
            dialog.dismiss();
        } else {
            response.setState(StateEnum.EMPTY);
            String type = response.getType();
            // Declining a force update, or one of any unrecognised type, kills the process without
            // dismissing the dialog.
            if (!type.equals("tip") && !type.equals("none")) {
                Context context = updateManager.context;
                Process.killProcess(Process.myPid());
                System.exit(0);
            } else {
                dialog.dismiss();
            }
        }

    }
}
