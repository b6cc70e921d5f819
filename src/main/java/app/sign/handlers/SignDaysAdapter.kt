/*
 * Binds a list of daily sign-in reward configs to RecyclerView rows. onCreateViewHolder inflates
 * item_sign_in and caches its five views in SignDayViewHolder, and onBindViewHolder fills them
 * from mList[position]. Rows whose index is below signedDays are drawn faded, so the first
 * signedDays rows read as already claimed. signedDays and mList are public vars, and reassigning
 * them does not redraw existing rows until the adapter is notified.
 */
package app.sign.handlers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.SignInfoResponse

/**
 * signedDays counts claimed days from the start of mList. With 0, every row stays at full opacity;
 * with a value at or above mList.size, every row is faded.
 */
class SignDaysAdapter(val mContext: Context, var signedDays: Int = 0, var mList: List<SignInfoResponse.Config> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a SignDayViewHolder.
        val vHolder = holder as SignDayViewHolder
        val config = mList[position]

        // Rows are recycled, so both branches must set visibility. The badge background becomes
        // INVISIBLE rather than GONE, so it keeps its layout space while the text collapses.
        if (config.extendGold > 0) {
            vHolder.extraGoldText.visibility = View.VISIBLE
            vHolder.extraGoldBg.visibility = View.VISIBLE
            vHolder.extraGoldText.text = "+${config.extendGold}"
        }else {
            vHolder.extraGoldText.visibility = View.GONE
            vHolder.extraGoldBg.visibility = View.INVISIBLE
        }

        vHolder.goldText.text = config.baseGold.toString()
        // Day labels are 1-based: position 0 is formatted through sign_days as day 1.
        vHolder.dayText.text = String.format(mContext.getString(R.string.sign_days), position + 1)

        // 已签到的天数以半透明显示
        if (position >= signedDays) {
            vHolder.extraGoldText.alpha = 1f
            // mutate() gives this view its own drawable state, so the alpha change does not spread
            // to other views that share the same background drawable.
            vHolder.extraGoldBg.background.mutate().alpha = 255
            vHolder.goldBg.background.mutate().alpha = 255
            vHolder.goldText.alpha = 1f
            vHolder.dayText.alpha = 1f
        }else {
            vHolder.extraGoldText.alpha = 0.7f
            vHolder.extraGoldBg.background.mutate().alpha = 127
            vHolder.goldBg.background.mutate().alpha = 127
            vHolder.goldText.alpha = 0.5f
            vHolder.dayText.alpha = 0.5f
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_in, parent, false)
        return SignDayViewHolder(itemView)
    }

    class SignDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var extraGoldText: TextView = itemView.findViewById(R.id.extra_gold_text)
        var extraGoldBg: View = itemView.findViewById(R.id.extra_gold)
        var goldBg: View = itemView.findViewById(R.id.gold_bg)
        var goldText: TextView = itemView.findViewById(R.id.gold_text)
        var dayText: TextView = itemView.findViewById(R.id.day_text)
    }

}
