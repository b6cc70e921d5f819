/*
 * Binds each DisLikeBean to a label cell whose selected state mirrors the bean's state, and routes
 * taps through LabelClickListener to one ItemClickListener. The adapter never changes a bean's
 * state itself; the listener does that and then asks for a rebind.
 */
package com.oblevel.sdk.news.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R

class LabelAdapter(private val context: Context,val items:List<DisLikeBean>) :RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder =
            LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_label_item, parent, false))

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.name
        // Setting the selected state lets the item layout's selector drawables show the choice.
        holder.label.isSelected = item.state
        // A fresh listener captures the position at bind time. The adapter's listener is read only
        // when the tap happens, so it may be set after binding.
        holder.label.setOnClickListener(LabelClickListener(this,position))
    }

    override fun getItemCount(): Int = items.size

    var listener: ItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        listener = itemClickListener
    }

    class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val label: TextView = itemView.findViewById(R.id.tv_reason)
    }

    interface ItemClickListener {

        fun onItemClick(view: View, item: DisLikeBean, position: Int)
    }
}
