/*
 * Binds paged ReadItem entries into item_read_list rows, each showing when a reward was earned and
 * the gold it gave. PagingDataAdapter feeds the pages and uses DIFF to match old and new entries,
 * so a row is rebound only when its entry is new or its contents changed.
 */
package topic.app.core.ui.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.ReadItem
import java.text.SimpleDateFormat
import java.util.Date

/** The read rewards: time and gold of each. */
class ReadListAdapter(private val context: Context) : PagingDataAdapter<ReadItem, ReadListAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_read_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem gives null for a row whose data has not loaded yet; such a row keeps what it
        // showed before.
        val item = getItem(position) ?: return
        // createTime is in seconds.
        holder.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.createTime * 1000))
        // A gold of 30 shows as "+30".
        holder.gold.text = "+${item.gold}"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val gold: TextView = itemView.findViewById(R.id.gold)
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<ReadItem>() {
            // Entries with the same id count as the same row; == then decides whether that row
            // needs rebinding.
            override fun areItemsTheSame(oldItem: ReadItem, newItem: ReadItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ReadItem, newItem: ReadItem) = oldItem == newItem
        }
    }
}
