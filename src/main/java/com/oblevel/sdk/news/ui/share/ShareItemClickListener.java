package com.oblevel.sdk.news.ui.share;

import android.view.View;

/**
 * Click listener for share items
 * @param owner The ShareAdapter instance that owns this click listener
 * @param item The share item data
 * @param position The position of the item in the adapter
 */
public final class ShareItemClickListener implements View.OnClickListener {
    public final ShareAdapter owner;
    public final ShareUIBean item;
    public final int position;

    public ShareItemClickListener(ShareAdapter owner, ShareUIBean item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Forward the click to the adapter's listener
        ShareAdapter.OnItemClickListener listener = owner.onItemClickListener;
        // The listener is read at click time, so one set after binding still gets clicks; with
        // none set, clicks do nothing.
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
