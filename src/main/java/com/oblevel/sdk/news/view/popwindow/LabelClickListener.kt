/*
 * Forwards a label tap to the adapter's listener with the bound position and its item, and does
 * nothing when no listener is set.
 */
package com.oblevel.sdk.news.view.popwindow

import android.view.View

class LabelClickListener(private val adapter: LabelAdapter,private val position:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onItemClick(v, adapter.items[position], position)
    }
}
