/*
 * Shows a fixed list of ShareUIBean options in a RecyclerView, one inflated share row per entry,
 * and passes taps to an optional listener. Rows are built in onCreateViewHolder and filled in
 * onBindViewHolder from the entry at that position. The item count is simply the list size.
 */
package com.oblevel.sdk.news.ui.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R

class ShareAdapter(
    @JvmField val context: Context,
    @JvmField val items: List<ShareUIBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: ShareUIBean, position: Int)
    }

    @JvmField
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_share_item, parent, false)
        return ShareViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ShareViewHolder.
        val shareHolder = holder as ShareViewHolder
        val item = items[position]

        shareHolder.titleView.setText(item.title)
        // The image id is applied as the view background, not as its image source.
        shareHolder.iconView.setBackgroundResource(item.img)
        shareHolder.itemView.setOnClickListener {
            // The listener is read when the tap happens, so one set after binding still works.
            // While it is null, taps do nothing.
            onItemClickListener?.onItemClick(item, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        var titleView: TextView = view.findViewById(R.id.share_title)

        @JvmField
        var iconView: ImageView = view.findViewById(R.id.share_icon)
    }
}
