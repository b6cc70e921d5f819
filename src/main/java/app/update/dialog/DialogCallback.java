package app.update.dialog;

import android.app.Dialog;

/**
 * What the update dialogs report: the button pressed (true = update / install, false = refuse).
 * Implemented by UpdateDialogListener and CachedApkCheckListener.
 */
public interface DialogCallback {
    void onDialogAction(Dialog dialog, boolean confirmed);
}
