/*
 * Shows gold records in a RecyclerView, one row per item in mList, with a name, a day label and a
 * signed amount in a colour. Rows are bound by position from mList. Each row's title gets an
 * ItemClickListener, which sends taps to the optional listener field, read only when a tap
 * happens.
 */
package app.reward.viewmodel.goldlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.UserGoldListResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GoldDetailAdapter(val mContext: Context,val mList:MutableList<UserGoldListResponse.Detail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 定义点击事件接口

    interface OnItemClickListener {

        // 定义点击事件的触发方法
        fun onItemClick(view: View, detail: UserGoldListResponse.Detail, position: Int)
    }

    // 声明自定义的监听器
    var listener: OnItemClickListener? = null



    override fun getItemCount() = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(
            mContext
        ).inflate(R.layout.item_gold_layout, parent, false)
        return GoldDetailViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: UserGoldListResponse.Detail = mList[position]
        // The cast holds because onCreateViewHolder only ever creates GoldDetailViewHolder.
        val viewHolder = holder as GoldDetailViewHolder
        viewHolder.titleView.text = item.goldName
        // goldTime is scaled by 1000 before formatting as milliseconds, e.g. 1700000000 becomes
        // 1700000000000.
        val time = item.goldTime.toLong()*1000
        // The record, yesterday and today all use the same day pattern, so equal strings mean the
        // same calendar day in the device time zone.
        val dateTime = SimpleDateFormat("yyyy-MM-dd ").format(time)
        val calendar: Calendar =Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        val yesterday  =SimpleDateFormat("yyyy-MM-dd ").format(calendar.time)
        val today: Calendar =Calendar.getInstance()
        today.add(Calendar.DATE, 0)
        val tod  =SimpleDateFormat("yyyy-MM-dd ").format(today.time)
        val date = Date(time)
        val sdf = SimpleDateFormat("MM-dd")
        // Same day shows 今天, the day before shows 昨天, and any other day shows month-day.
        viewHolder.timeView.text = if(dateTime ==tod) "今天" else if(dateTime == yesterday) "昨天" else sdf.format(date)

        // Only positive amounts get an explicit plus, since negatives already print their minus: 5
        // shows +5 and -3 shows -3, each followed by the gift string.
        if(item.gold > 0){
            viewHolder.goldView.text = StringBuilder("+").append(item.gold.toString())
                .append(mContext.getString(R.string.gift)).toString()
        } else {
            viewHolder.goldView.text = item.gold.toString() + mContext.getString(R.string.gift)
        }
        // Colour uses >= 0, so a zero amount prints without a plus yet still shows in green_color.
        if(item.gold >=0){
            viewHolder.goldView.setTextColor(ContextCompat.getColor(mContext, R.color.green_color))
        } else {
            viewHolder.goldView.setTextColor(ContextCompat.getColor(mContext, R.color.gold_color))
        }

        // 给有效的View添加点击事件
        viewHolder.titleView.setOnClickListener(ItemClickListener(this,position))

    }


    class GoldDetailViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView : TextView =itemView.findViewById(R.id.tv_item_text)
        val timeView : TextView = itemView.findViewById(R.id.tv_time)
        val goldView :TextView = itemView.findViewById(R.id.wallet_detail_gold)
    }
}
