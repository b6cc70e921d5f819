/*
 * Closes the given EditChannelActivity on any click by calling its finish(), holding the activity
 * for the listener's lifetime.
 */
package com.oblevel.sdk.news.ui.channel;

import android.view.View;

/**
 * Close button click listener
 */
public final class EditChannelCloseListener implements View.OnClickListener {
    public final EditChannelActivity activity;

    public EditChannelCloseListener(EditChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
