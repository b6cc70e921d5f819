/*
 * Sends a row tap to the adapter's listener with the item read from mList at click time, and does
 * nothing when no listener is set.
 */
package app.reward.viewmodel.goldlist

import android.view.View

class ItemClickListener(val adapter: GoldDetailAdapter, val position: Int) : View.OnClickListener {

    // 监听器中的点击事件处理
    override fun onClick(v: View) {
        // 如果监听器对象有实例，使用监听器调用外部的方法
        if (adapter.listener != null) {
            adapter.listener!!.onItemClick(v, adapter.mList[position], position)
        }
    }

}
