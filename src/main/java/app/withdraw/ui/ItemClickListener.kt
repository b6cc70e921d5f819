/*
 * Forwards a row click to the adapter's listener, with the item at the stored position.
 */
package app.withdraw.ui

import android.view.View

class ItemClickListener(private val adapter: CashOutAdapter, private val int: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(adapter.items[int], int)
    }

}
