/*
 * Binds hot-search items to rows showing rank, title and heat. Row taps go to an optional item
 * listener that is set after construction.
 */
package app.main.core.ui.hotsearch.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.HotSearchResponse

/** The ranked hot-search rows: rank, word, heat. */
class HotSearchAdapter(
    private val context: Context,
    val items: MutableList<HotSearchResponse.HotSearchItem>
) : RecyclerView.Adapter<HotSearchAdapter.Holder>() {
    /**
     * When this is null, taps are ignored. It is read at tap time, so it can be set after rows are
     * bound.
     */
    var itemListener: OnItemListener? = null

    interface OnItemListener {
        fun onItemClick(item: HotSearchResponse.HotSearchItem)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.rank)
        val title: TextView = view.findViewById(R.id.title)
        val hot: TextView = view.findViewById(R.id.hot_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The rank is one-based, taken from the position: position 0 shows "1".
        holder.rank.text = (position + 1).toString()
        holder.title.text = item.title
        holder.hot.text = item.hotNumber.toString()
        // The lambda captures this item, so a recycled holder gets a fresh listener on every bind.
        holder.itemView.setOnClickListener { itemListener?.onItemClick(item) }
    }
}
