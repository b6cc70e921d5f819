/*
 * Renders WalletUiModel on WalletActivity. Both a list response and an unhandled error stop the
 * swipe-refresh spinner. A non-empty detail list replaces the adapter contents, and an empty one
 * hides the list behind the empty hint. An error hides the list and shows the hint with a
 * WalletClickListener tied to this observer. userGold is not read here.
 */
package app.userinfo

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.Observer
import app.util.showToast
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.WalletActivity

/** 钱包页界面状态观察者 */
class WalletObserver(
    val activity: WalletActivity
) : Observer<WalletUiModel> {
    override fun onChanged(uiModel: WalletUiModel?) {
        uiModel?.run {

            if (userGoldListResponse != null) {
                activity.mSwipeRefreshLayout.isRefreshing = false
                userGoldListResponse.detailList.run {
                    if (isEmpty()) {
                        activity.recyclerView.visibility = GONE
                        activity.hintView.show(R.string.empty, R.drawable.no_record)
                    } else {
                        activity.hintView.visibility = GONE
                        activity.recyclerView.visibility = VISIBLE
                        // Clearing before addAll stops entries from piling up across refreshes,
                        // and notifyDataSetChanged then redraws every row.
                        activity.mAdapter.mList.clear()
                        activity.mAdapter.mList.addAll(this)
                        activity.mAdapter.notifyDataSetChanged()
                    }
                }
            }

            //没有处理过的，有信息提供处理
            walletError
                    ?.takeIf { !it.handled }
                    ?.getContentOnce()?.let { errorMsg ->
                        activity.mSwipeRefreshLayout.isRefreshing = false
                        activity.recyclerView.visibility = GONE
                        activity.hintView.showWithAction(WalletClickListener(this@WalletObserver))
                        //错误消息为空白时不显示
                        if (errorMsg.isNotBlank()) showToast(activity, errorMsg)
                    }
        }
    }
}
