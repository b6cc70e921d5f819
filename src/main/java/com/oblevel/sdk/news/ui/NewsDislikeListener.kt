package com.oblevel.sdk.news.ui

import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.utils.ToastUtil
import com.oblevel.sdk.news.view.popwindow.FitPopupUtil

class NewsDislikeListener(
    val adapter: SubNewsRecyclerViewAdapter,
    val position: Int,
    val bean: BaseBean
) : FitPopupUtil.OnCommitClickListener {
    override fun onClick(reason: List<Int>) {
        adapter.mOnItemListener?.onClose(position)
        // Reasons are reported only if at least one was chosen; the bean must then be a
        // NewsBean. Closing and the toast happen either way.
        if (reason.isNotEmpty())
            (bean as NewsBean).onDislike(reason) //上报不感兴趣的原因
        ToastUtil.showShortToast(adapter.mContext, adapter.mContext.getString(R.string.oblevel_dislike_msg))
    }
}
