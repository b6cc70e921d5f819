/*
 * Shows the first four strings of a list, or all of them when showAll is set, and reports taps to
 * an optional listener. Each bind attaches ItemClickListener objects built from an action code,
 * the position and this adapter. With showCloseButton set, a row has a visible close button as a
 * second tap target.
 */
package app.ui.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblevel.topic.R


class TruncatedListAdapter(
    private val mContext: Context,
    var items: List<String>,
    var showCloseButton: Boolean = false,
    var showAll: Boolean = false
) : RecyclerView.Adapter<TruncatedListAdapter.TruncatedViewHolder>() {
    var itemActionListener: OnItemActionListener? = null

    override fun getItemCount(): Int {
        // At most four rows are shown unless showAll is set. For example, 10 items show 4 rows
        // and 2 items show 2.
        return if (showAll) items.size else minOf(items.size, 4)
    }

    override fun onBindViewHolder(holder: TruncatedViewHolder, position: Int) {
        val text = items[position]
        holder.titleView.text = text
        // Codes 0 and 1 mark the text and the close button while the button shows. Code 2 marks
        // the text while it is hidden, so each of the three cases has its own code.
        if (showCloseButton) {
            holder.closeButton.visibility = View.VISIBLE
            holder.titleView.setOnClickListener(ItemClickListener(0, position, this))
            holder.closeButton.setOnClickListener(ItemClickListener(1, position, this))
        } else {
            // Visibility is set in both branches because holders are reused, and a recycled row
            // could otherwise keep the previous row's button state. GONE also frees the space the
            // button takes.
            holder.closeButton.visibility = View.GONE
            holder.titleView.setOnClickListener(ItemClickListener(2, position, this))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TruncatedViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_followe_store_list, parent, false)
        return TruncatedViewHolder(view)
    }

    class TruncatedViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_item_text)
        var closeButton: ImageView = itemView.findViewById(R.id.close)
    }

    // 创建一个回调接口
    interface OnItemActionListener {
        fun onItemAction(view: View, text: String, position: Int, isCloseButton: Boolean)
    }
}
