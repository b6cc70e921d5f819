package app.ui.ranking

import android.view.View

class RankingClickListener(
    private val mAdapter: RankingAdapter,
    private val mPosition: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 触发回调
        mAdapter.itemClickListener?.let {
            // The text is read from items at click time, using the position captured at bind.
            it.onItemClick(v!!, mAdapter.items[mPosition], mPosition)
        }
    }

}
