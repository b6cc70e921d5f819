package com.oblevel.topic.update.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.oblevel.topic.R;

import app.update.dialog.DialogCallback;

/**
 * The update prompt: the new version and what it brings; "update" and "refuse" go to the callback,
 * and only they close it (Back would pass a force update's refusal by).
 */
public class UpdateDialog extends Dialog {
    private final String versionText;
    private final String message;
    private final DialogCallback callback;

    public UpdateDialog(Context context, int theme, String versionText, String message, DialogCallback callback) {
        super(context, theme);
        this.versionText = versionText;
        this.message = message;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_version)).setText(versionText);
        ((TextView) findViewById(R.id.update_message)).setText(message);
        findViewById(R.id.update_confirm).setOnClickListener(v -> callback.onDialogAction(this, true));
        findViewById(R.id.update_cancel).setOnClickListener(v -> callback.onDialogAction(this, false));
    }
}
