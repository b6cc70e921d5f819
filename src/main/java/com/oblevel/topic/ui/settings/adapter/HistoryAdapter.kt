/*
 * Shows visit-history entries as rows of title and source, each a HistoryItem whose state sets the
 * check box: hidden at 1, shown at 2, shown and ticked at 3. addItems appends a loaded page as
 * plain rows and redraws the whole list. A tap flips a selectable row between 2 and 3, updates the
 * box at once and reports the new selection to listener with the row's position at tap time.
 */
package com.oblevel.topic.ui.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.VisitHistoryEntity
import com.oblevel.topic.ui.settings.model.HistoryItem

/** Visit history rows; in manage mode a tap toggles the row's selection. */
class HistoryAdapter(private val context: Context, val items: MutableList<HistoryItem>) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {
    var listener: OnItemCheckListener? = null

    interface OnItemCheckListener {
        fun onItemStateChanged(state: Boolean, bean: HistoryItem, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val source: TextView = view.findViewById(R.id.source)
        val check: CheckBox = view.findViewById(R.id.check)
    }

    fun addItems(list: List<VisitHistoryEntity>) {
        // New rows always start in state 1, even when the rows already shown are selectable.
        items.addAll(list.map { HistoryItem(1, it) })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val entity = item.entity as VisitHistoryEntity
        holder.title.text = entity.title
        holder.source.text = entity.source
        holder.check.visibility = if (item.state == 1) View.GONE else View.VISIBLE
        holder.check.isChecked = item.state == 3
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // A row in state 1 keeps its state, so the listener hears false for it.
            if (item.state != 1) item.state = if (item.state == 3) 2 else 3
            holder.check.isChecked = item.state == 3
            listener?.onItemStateChanged(item.state == 3, item, pos)
        }
    }
}
