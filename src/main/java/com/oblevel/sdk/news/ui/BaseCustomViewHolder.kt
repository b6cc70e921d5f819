package com.oblevel.sdk.news.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.data.bean.BaseBean

/**
 * A row that a CustomProvider adds to a channel's list; the host binds its own views (the adapter's
 * listener is not handed on: no host row uses it).
 */
abstract class BaseCustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindBaseView(data: BaseBean, position: Int) {
    }

    fun bindBaseView(data: BaseBean, position: Int, listener: SubNewsRecyclerViewAdapter.OnItemListener?) {
        bindBaseView(data, position)
    }
}
