package com.fenvezo.polyunion.view;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * A dislike dialog for Pangle ads that tells dislikeCallback which reason was picked.
 */
public abstract class FenvezoTTDislikeDialogAbstract extends TTDislikeDialogAbstract {
    public DislikeCallback dislikeCallback;

    public FenvezoTTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public interface DislikeCallback {
        void onDislikeSelected(String reason);
    }
}
