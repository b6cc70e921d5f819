/*
 * Shows a list of withdrawal options in a RecyclerView, one row per WithdrawBean, with its cash
 * amount, that amount multiplied by 10000, and a selected or unselected look. Each bind attaches
 * an ItemClickListener that holds the row position and calls back through the listener field. The
 * adapter never changes isSelected itself, so a click handler has to update items and notify the
 * adapter before a row's look changes.
 */
package app.withdraw.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.utils.TimeUtil
import app.withdraw.model.WithdrawBean
import com.oblevel.topic.R

class CashOutAdapter(open val context: Context, open var items: List<WithdrawBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional click callback, read only when a click happens; while it is null, clicks do
     * nothing.
     */
    var listener : OnItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ItemViewHolder).let {
            val item = items[position]
            it.amountView.text = String.format(context.getString(R.string.item_money), item.requirement.cash)
            // Cash is multiplied by 10000 before formatting, so a cash of 1 is formatted from
            // 10000.
            it.goldView.text = String.format(context.getString(R.string.item_gold), TimeUtil.formatNum((item.requirement.cash*10000).toString()))
            // The icon's visibility and the enabled flags of both texts and the background all
            // follow isSelected together.
            if (item.isSelected) {
                it.selectIcon.visibility = View.VISIBLE
                it.amountView.isEnabled = true
                it.goldView.isEnabled = true
                it.background.isEnabled = true
            } else {
                it.selectIcon.visibility = View.GONE
                it.amountView.isEnabled = false
                it.goldView.isEnabled = false
                it.background.isEnabled = false
            }

            // The listener stores only the position and looks up items when the click happens.
            it.itemView.setOnClickListener(ItemClickListener(this@CashOutAdapter, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_out_s, parent, false))
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountView : TextView = itemView.findViewById(R.id.item_withdraw)
        val goldView : TextView = itemView.findViewById(R.id.item_gold)
        val background : View = itemView.findViewById(R.id.item_bg)
        val selectIcon : ImageView = itemView.findViewById(R.id.ic_select_cashout)
    }

    interface OnItemClickListener {
        fun onItemClick(item: WithdrawBean, int: Int)
    }
}
