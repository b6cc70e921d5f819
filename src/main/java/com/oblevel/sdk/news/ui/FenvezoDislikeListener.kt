/*
 * On a dislike-popup commit, closes the row at the stored position through the adapter, then shows
 * the dislike toast.
 */
package com.oblevel.sdk.news.ui

import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.popwindow.FitPopupUtil

class FenvezoDislikeListener(val adapter: SubNewsRecyclerViewAdapter, val position: Int) : FitPopupUtil.OnCommitClickListener {
    override fun onClick(reason: List<Int>) {
        // No row closes when the adapter has no item listener, but the toast still shows; the
        // chosen reasons go unused.
        adapter.mOnItemListener?.onClose(position)
        ToastUtil.showShortToast(adapter.mContext, adapter.mContext.getString(R.string.oblevel_dislike_msg))
    }
}
