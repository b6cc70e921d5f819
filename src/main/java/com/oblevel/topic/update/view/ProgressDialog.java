package com.oblevel.topic.update.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblevel.topic.R;

import app.update.dialog.DialogCallback;

/**
 * The download of a forced update: UpdateManager moves the seek bar and, once the APK is there,
 * shows finishedTextView, which asks the callback to install the downloaded APK again.
 */
public class ProgressDialog extends Dialog {
    public TextView finishedTextView;
    public SeekBar seekBar;
    private final String title;
    private final DialogCallback callback;

    public ProgressDialog(Context context, int theme, String title, DialogCallback callback) {
        super(context, theme);
        this.title = title;
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.progress_title)).setText(title);
        seekBar = findViewById(R.id.seekbar_update);
        finishedTextView = findViewById(R.id.progress_finished);
        finishedTextView.setOnClickListener(v -> callback.onDialogAction(this, true));
    }
}
