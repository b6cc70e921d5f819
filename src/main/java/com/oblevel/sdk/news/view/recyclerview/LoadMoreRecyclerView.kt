package com.oblevel.sdk.news.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R

/**
 * A list that asks for its next page when its end comes into view, and shows below its rows what
 * that load is doing (loading, failed: tap to retry, no more). Before the first rows arrive the
 * footer stands in for them as a skeleton, if that is turned on.
 */
internal class LoadMoreRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private var mStatus = LoadStatus.STATUS_NORMAL
    private var mSkeletonVisible = false
    private var mOnLoadStatusChanged: ((LoadStatus) -> Unit)? = null
    private var mOnAllLoadStatusChanged: ((LoadStatus) -> Unit)? = null
    private var mContent: Adapter<*>? = null
    private val mFooter = FooterAdapter()

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkLoadMore()
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        mContent = adapter
        super.setAdapter(adapter?.let { ConcatAdapter(it, mFooter) })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        post { checkLoadMore() }
    }

    /** Sets what the list is doing; a refresh hides the footer, as the pull-to-refresh shows it. */
    fun setLoadStatus(status: LoadStatus, isRefresh: Boolean) {
        mStatus = status
        mFooter.update(if (isRefresh) null else status)
        mOnAllLoadStatusChanged?.invoke(status)
    }

    fun setOnLoadStatusChangedListener(listener: (LoadStatus) -> Unit) {
        mOnLoadStatusChanged = listener
    }

    fun setOnAllLoadStatusChangedListener(listener: (LoadStatus) -> Unit) {
        mOnAllLoadStatusChanged = listener
    }

    fun setSkeletonVisible(visible: Boolean) {
        mSkeletonVisible = visible
        mFooter.update(mFooter.shown)
    }

    /** Starts loading the next page once the footer is in view, the list not empty and idle. */
    private fun checkLoadMore() {
        val content = mContent ?: return
        val manager = layoutManager as? LinearLayoutManager ?: return
        if (mStatus != LoadStatus.STATUS_NORMAL || content.itemCount == 0) return
        if (manager.findLastVisibleItemPosition() < content.itemCount - 1) return
        setLoadStatus(LoadStatus.STATUS_LOADING_MORE, false)
        mOnLoadStatusChanged?.invoke(LoadStatus.STATUS_LOADING_MORE)
    }

    private fun retry() {
        if (mStatus == LoadStatus.STATUS_LOAD_FAILED) {
            setLoadStatus(LoadStatus.STATUS_LOADING_MORE, false)
            mOnLoadStatusChanged?.invoke(LoadStatus.STATUS_LOADING_MORE)
        }
    }

    private inner class FooterAdapter : Adapter<ViewHolder>() {
        var shown: LoadStatus? = null

        fun update(status: LoadStatus?) {
            shown = status
            notifyItemChanged(0)
        }

        private fun text(): Int? = when {
            mSkeletonVisible && (mContent?.itemCount ?: 0) == 0 -> R.string.oblevel_processing
            shown == LoadStatus.STATUS_LOADING_MORE -> R.string.oblevel_processing
            shown == LoadStatus.STATUS_LOAD_FAILED -> R.string.oblevel_click_to_refresh
            shown == LoadStatus.STATUS_NO_MORE_DATA -> R.string.oblevel_no_more_data
            else -> null
        }

        override fun getItemCount() = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(0, 24, 0, 24)
                setOnClickListener { retry() }
            }
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val text = text()
            (holder.itemView as TextView).apply {
                visibility = if (text == null) View.GONE else View.VISIBLE
                if (text != null) setText(text)
            }
        }
    }
}
