/*
 * Backs the channel grid, where data is both what the adapter renders and what drag moves reorder
 * in place, so positions in data match adapter positions. Each item binds its title and a click
 * that reports the item's current position and TabBean to listener.
 */
package com.oblevel.sdk.news.ui.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.TabBean

/**
 * 频道管理页的 RecyclerView 适配器，支持两种 ViewType：普通频道与 inactive 频道。
 *
 * data 列表为拖拽时的数据源，由拖拽回调的 onItemMove 直接修改。
 */
internal class ChannelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** 普通频道的类型标识。 */
    val normalViewType = 100
    /** inactive 频道的类型标识。 */
    val inactiveViewType = 1000

    /** 拖拽操作的数据源；由拖拽回调的 onItemMove 直接修改。 */
    val data: ArrayList<TabBean> = arrayListOf()
    /** 频道点击回调接口。 */
    interface OnChannelClickListener {
        fun onChannelClick(index: Int, item: TabBean)
    }
    var listener: OnChannelClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = data[position]
        if (holder is ChannelViewHolder) {
            val itemView = holder.titleView
            // The selected state carries the inactive flag to the title view.
            itemView.isSelected = itemData.inactive
            holder.titleView.text = data[position].title
            holder.itemView.setOnClickListener {
                // adapterPosition is read at click time because drag moves call notifyItemMoved
                // without rebinding, so the bound position can be stale; clicks at NO_POSITION are
                // ignored.
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    listener?.onChannelClick(current, data[current])
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int {
        val channel = data[position]
        // Inactive channels report 1000 and all others 100.
        return when {
            channel.inactive -> inactiveViewType
            else -> normalViewType
        }
    }

    /**
     * viewType is not consulted, so both types get the same ChannelViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelViewHolder(parent)
    }

    /** 频道项 ViewHolder，仅包含文本标题一个内容区。 */
    internal class ChannelViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.oblevel_sdk_drag_item, parent, false)) {
        val titleView: TextView = itemView.findViewById(R.id.tv_item)
    }
}
