/*
 * On a dislike-popup commit, closes the row at the position captured at construction, then shows
 * the dislike toast.
 */
package com.oblevel.sdk.news.ui

import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.popwindow.FitPopupUtil

class GromoreDislikeListener(
    val adapter: SubNewsRecyclerViewAdapter,
    val position: Int
) : FitPopupUtil.OnCommitClickListener {
    override fun onClick(reason: List<Int>) {
        // With no item listener set, nothing closes; the reasons list is ignored and the toast
        // shows regardless.
        adapter.mOnItemListener?.onClose(position)
        ToastUtil.showShortToast(adapter.mContext, adapter.mContext.getString(R.string.oblevel_dislike_msg))
    }
}
