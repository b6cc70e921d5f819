/*
 * Shows favourite bookmarks as rows of title and source, each wrapped in a HistoryItem whose mode
 * decides whether the check box is hidden, shown or ticked. A tap on a row in mode 2 or 3 flips it
 * to the other mode, ticks or clears the box at once and reports the new selection to
 * itemCheckListener; in mode 1 the mode stays, so the listener hears false.
 */
package com.oblevel.topic.ui.favorite.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.ui.favorite.model.HistoryItem

/** Favourites rows; in manage mode a tap toggles the row's selection. */
class HistoryAdapter(private val context: Context, var items: MutableList<HistoryItem>) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {
    var itemCheckListener: OnItemCheckListener? = null

    interface OnItemCheckListener {
        fun onItemSelectionChanged(state: Boolean, bean: HistoryItem, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val source: TextView = view.findViewById(R.id.source)
        val check: CheckBox = view.findViewById(R.id.check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Any data that is not a BookmarkEntity makes this cast throw.
        val entity = item.data as BookmarkEntity
        holder.title.text = entity.newsTitle
        holder.source.text = entity.source
        holder.check.visibility = if (item.mode == 1) View.GONE else View.VISIBLE
        holder.check.isChecked = item.mode == 3
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it stays right after
            // rows above move; for a row being removed it can be RecyclerView.NO_POSITION.
            val pos = holder.adapterPosition
            if (item.mode != 1) item.mode = if (item.mode == 3) 2 else 3
            holder.check.isChecked = item.mode == 3
            itemCheckListener?.onItemSelectionChanged(item.mode == 3, item, pos)
        }
    }
}
