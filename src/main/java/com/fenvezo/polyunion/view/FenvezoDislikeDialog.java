/*
 * Shows one plain text row whose label depends on interestDislike: 不感兴趣 (not interested) when
 * true, 关闭广告 (close ad) otherwise.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * The default dislike dialog: one choice, which closes the ad.
 */
public class FenvezoDislikeDialog extends FenvezoTTDislikeDialogAbstract {
    public final List<FilterWord> words;
    public final boolean interestDislike;

    public FenvezoDislikeDialog(Context context, List<FilterWord> words, boolean interestDislike) {
        super(context);
        this.words = words;
        this.interestDislike = interestDislike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String reason = interestDislike ? "不感兴趣" : "关闭广告";
        TextView choice = new TextView(getContext());
        choice.setText(reason);
        // Padding is in raw pixels, so its visible size varies with screen density.
        choice.setPadding(48, 32, 48, 32);
        choice.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, and the callback gets the label
            // text as its reason; with no callback a tap only dismisses.
            dismiss();
            if (dislikeCallback != null) {
                dislikeCallback.onDislikeSelected(reason);
            }
        });
        setContentView(choice);
    }
}
