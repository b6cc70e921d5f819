/*
 * Passes a click on a list row to the itemActionListener of the TruncatedListAdapter in holder,
 * with the view, the item at position, that position and showCloseButton; nothing happens if no
 * listener is set.
 */
package app.ui.ranking

import android.view.View

class ItemClickListener(
    val type: Int,
    val position: Int,
    val holder: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Type codes 0, 1 and 2 take the same path, while any other code throws
        // NullPointerException.
        when (type) {
            0 -> {
                (holder as TruncatedListAdapter).itemActionListener?.onItemAction(view, holder.items[position], position, holder.showCloseButton)
                return
            }

            1 -> {
                (holder as TruncatedListAdapter).itemActionListener?.onItemAction(view, holder.items[position], position, holder.showCloseButton)
                return
            }

            2 -> {
                (holder as TruncatedListAdapter).itemActionListener?.onItemAction(view, holder.items[position], position, holder.showCloseButton)
                return
            }

            else ->
                throw NullPointerException()
        }
    }
}
