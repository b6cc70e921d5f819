/*
 * Shows paged messages, binding each row's title, content and creation time. A click on a row goes
 * to the listener set through setOnItemClickListener. DIFF treats two messages as the same row
 * when their ids match and redraws them when they are not equal.
 */
package topic.app.core.ui.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.MessageInfo
import java.text.SimpleDateFormat
import java.util.Date

/** The message list: title, text and time of each message. */
class MessageAdapter : PagingDataAdapter<MessageInfo, MessageAdapter.ViewHolder>(DIFF) {

    interface OnItemClickListener {
        fun onItemClick(item: MessageInfo)
    }

    /**
     * Until a listener is set, clicks on rows do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a row whose item is not loaded yet, and that row is left
        // unbound.
        val item = getItem(position) ?: return
        holder.title.text = item.title
        holder.message.text = item.content
        // createTime is in seconds.
        holder.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.createTime * 1000))
        // Set again on every bind, so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val message: TextView = itemView.findViewById(R.id.tv_message)
        val time: TextView = itemView.findViewById(R.id.tv_time)
    }

    companion object {
        /**
         * Same id means the same row; content equality then decides whether it is redrawn.
         */
        val DIFF = object : DiffUtil.ItemCallback<MessageInfo>() {
            override fun areItemsTheSame(oldItem: MessageInfo, newItem: MessageInfo) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MessageInfo, newItem: MessageInfo) = oldItem == newItem
        }
    }
}
