/*
 * Closes the given ChooseCityActivity on any click by calling its finish(), holding the activity
 * for the listener's lifetime.
 */
package com.oblevel.sdk.news.ui.city;

import android.view.View;

/**
 * Close button click listener
 */
public final class ChooseCityCloseListener implements View.OnClickListener {
    public final ChooseCityActivity activity;

    public ChooseCityCloseListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
