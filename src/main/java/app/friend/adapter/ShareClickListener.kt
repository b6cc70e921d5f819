/*
 * Forwards each click to the holder's onShareClick, ignoring which view was clicked.
 */
package app.friend.adapter

import android.view.View

class ShareClickListener(private val viewHolder: FriendAdapter.FriendViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.onShareClick.invoke()
    }
}
