/*
 * Shows paged invite rows, each with a nickname and a gold amount formatted through a string
 * resource. Paging supplies items via getItem. inviteDiffCallback treats rows with the same userId
 * as one item and compares their contents with equals. Binding fills the two views that each
 * holder finds once, when it is created.
 */
package app.friend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.InviteListResponse

class InviteAdapter :
    PagingDataAdapter<InviteListResponse.Friend, InviteAdapter.InviteViewHolder>(inviteDiffCallback) {

    class InviteViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val goldView: TextView = itemView.findViewById(R.id.gold)

    }

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        // A null item marks a placeholder slot and leaves the holder's previous text unchanged.
        getItem(position)?.let { invite ->
            with(holder) {
                // 设置基本数据
                nameView.text = invite.nickname
                // The gold_suffix resource holds the pattern into which inviteGold is placed, so
                // the wording and units come from resources.
                goldView.text = String.format(
                    itemView.resources.getString(R.string.gold_suffix),
                    invite.inviteGold
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.items_share, parent, false)
        return InviteViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: InviteViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a payload-free call rebinds; because getChangePayload returns null, content changes
        // arrive here with an empty list and get a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }
    companion object {
        val inviteDiffCallback = object : DiffUtil.ItemCallback<InviteListResponse.Friend>() {
            override fun areItemsTheSame(
                oldItem: InviteListResponse.Friend,
                newItem: InviteListResponse.Friend
            ): Boolean {
                // Rows count as the same item when userId matches, so an invite whose gold changes
                // is updated in place.
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(
                oldItem: InviteListResponse.Friend,
                newItem: InviteListResponse.Friend
            ): Boolean {
                // Equal items are left untouched; unequal ones with a matching userId are rebound.
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: InviteListResponse.Friend,
                newItem: InviteListResponse.Friend
            ): Any? {
                return null
            }
        }
    }
}
