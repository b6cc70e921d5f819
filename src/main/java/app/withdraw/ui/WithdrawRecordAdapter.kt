/*
 * Displays paged withdrawal records, each row showing the apply time, the payout method with its
 * amount highlighted, a colour-coded stage and an optional remark. Paging supplies the records,
 * and the shared diffCallback matches them by id and compares them by equality. The full bind runs
 * whenever no payload is passed. Row clicks go to a single listener stored in the companion
 * object, so every instance of this adapter shares it.
 */
package app.withdraw.ui

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.topic.common.ui.withdraw.adapter.WithdrawItemListener
import com.oblevel.topic.R
import com.oblevel.topic.data.model.WithdrawRecordList.WithdrawRecord
import java.text.SimpleDateFormat
import java.util.Date

class WithdrawRecordAdapter :
        PagingDataAdapter<WithdrawRecord, WithdrawRecordAdapter.WithdrawRecordViewHolder>(
                diffCallback
        ) {

    companion object {
        /**
         * While this is null, row clicks do nothing.
         */
        private var itemListener: WithdrawItemListener? = null

        fun setItemListener(listener: WithdrawItemListener?) {
            itemListener = listener
        }

        /**
         * The pattern puts the date and the time on two separate lines.
         */
        val dateFormat = SimpleDateFormat("yyyy.MM.dd\nHH:mm:ss")
        val diffCallback = object : DiffUtil.ItemCallback<WithdrawRecord>() {
            override fun areItemsTheSame(
                    oldItem: WithdrawRecord,
                    newItem: WithdrawRecord
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                    oldItem: WithdrawRecord,
                    newItem: WithdrawRecord
            ): Boolean {
                return oldItem == newItem
            }

            // Returning null means a changed record arrives with no payload, so it gets the full
            // bind.
            override fun getChangePayload(
                    oldItem: WithdrawRecord,
                    newItem: WithdrawRecord
            ): Any? {
                return null
            }
        }
    }

    override fun onBindViewHolder(holder: WithdrawRecordViewHolder, position: Int) {
        // getItem can return null for a position that has not loaded yet, and then the holder is
        // left untouched.
        getItem(position)?.let { item ->
            with(holder) {
                timeView.text =
                        try {
                            // applyTime is multiplied by 1000 and treated as seconds for the
                            // millisecond Date constructor, so 60 becomes 60000 ms. A formatting
                            // error leaves the text null.
                            dateFormat.format(Date(item.applyTime * 1000))
                        } catch (e: Exception) {
                            null
                        }
                // Only the two known method strings select a format string. Any other value gives
                // null, which skips the formatting and the span and leaves the text null.
                typeView.text = when (item.cashMethod) {
                    "alipay" -> itemView.resources.getString(R.string.alipay)
                    "wechat" -> itemView.resources.getString(R.string.wechat)
                    else -> null
                }?.run {
                    // The selected resource is a format string that receives item.cash.
                    String.format(this, item.cash)
                }?.let {
                    SpannableString(it).apply {

                        val color =
                                itemView.resources.getColor(R.color.colorOrangeYellow)
                        // Colors the amount: from two characters after the withdraw label up to the currency unit
                        setSpan(
                                ForegroundColorSpan(color),
                                it.indexOf(itemView.resources.getString(R.string.withdraw)) + 2,
                                it.indexOf(itemView.resources.getString(R.string.yuan)),
                                android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // A negative stageFlag shows orange-yellow, zero shows green and any positive
                // value shows red, so -1 is orange-yellow.
                stateView.setTextColor(
                        itemView.resources.getColor(
                                when {
                                    item.stageFlag < 0 -> R.color.colorOrangeYellow
                                    item.stageFlag == 0 -> R.color.colorGreen
                                    else -> R.color.colorRed2
                                }
                        )
                )
                stateView.text = item.stage
                // The remark is shown only when it is non-null and non-blank; otherwise its view
                // is hidden and takes no space.
                if (item.remark.isNullOrBlank().not()) {
                    remarkView.visibility = View.VISIBLE
                    remarkView.text = item.remark
                } else {
                    remarkView.visibility = View.GONE
                }
                itemView.setOnClickListener { itemListener?.onItemClick(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawRecordViewHolder {
        return WithdrawRecordViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_withdraw_record,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(
            holder: WithdrawRecordViewHolder,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // A non-empty payload list leaves the holder unchanged, while an empty one runs the full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    class WithdrawRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeView: TextView = itemView.findViewById(R.id.item_time)
        var typeView: TextView = itemView.findViewById(R.id.item_tv)
        var stateView: TextView = itemView.findViewById(R.id.item_state)
        var remarkView: TextView = itemView.findViewById(R.id.item_remark)
    }
}
