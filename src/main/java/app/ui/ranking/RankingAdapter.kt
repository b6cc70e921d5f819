/*
 * Shows a list of strings as ranked rows, each prefixed with its rank in a colored font, and
 * passes taps on a row's text to an optional listener. onCreateViewHolder inflates a row, and
 * onBindViewHolder builds an HTML string, turns it into styled text and attaches a
 * RankingClickListener made from this adapter and the row's position.
 */
package app.ui.ranking

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblevel.topic.R

class RankingAdapter(private val mContext: Context, var items: List<String>) : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {
    /**
     * While this is null, taps do nothing, because RankingClickListener calls it only when it is
     * set.
     */
    var itemClickListener: OnItemClickListener? = null


    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val text = items[position]
        // Positions start at 0 and ranks at 1, so position 0 shows rank 1. Ranks 1 to 3 each get
        // their own color, and every later rank shares one color.
        val newPos = position + 1
        val string = when (newPos) {
            1 -> {
                "<font color='#EA4526'>$newPos </font>$text"
            }
            2 -> {
                "<font color='#FF8647'>$newPos </font>$text"
            }
            3 -> {
                "<font color='#FFAC38'>$newPos </font>$text"
            }
            else -> {
                "<font color='#999999'>$newPos </font>$text"
            }
        }

        // The overload that takes flags exists from API 24 on. Older versions fall back to the
        // one-argument form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, 0)
        } else {
            Html.fromHtml(string)
        }


        holder.titleView.text = spanned

        holder.titleView.setOnClickListener(RankingClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingAdapter.RankingViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, parent, false)
        return RankingViewHolder(view)
    }

    class RankingViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_item_text)

    }

    // 创建一个回调接口
    interface OnItemClickListener {
        fun onItemClick(view: View, text: String, position: Int)
    }
}
