/*
 * Shows paged friend rows, each with a nickname, earned and remaining reward text, a progress bar
 * and a remind control. Paging supplies items through getItem, and friendDiffCallback matches rows
 * by userId. onBindViewHolder fills views that each holder looks up once, when it is created. Taps
 * on remind go through ShareClickListener to the one onShareClick lambda given to the adapter, and
 * that lambda receives no row data.
 */
package app.friend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.FriendListResponse

class FriendAdapter(private val onShareClick: () -> Unit) :
    PagingDataAdapter<FriendListResponse.Friend, FriendAdapter.FriendViewHolder>(friendDiffCallback) {

    class FriendViewHolder(
        itemView: View,
        val onShareClick: () -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.item_name)
        val rewardView: TextView = itemView.findViewById(R.id.item_get)
        val futureRewardView: TextView = itemView.findViewById(R.id.item_get_future)
        val progressBar: ProgressBar = itemView.findViewById(R.id.item_progress_bar)
        val readView: TextView = itemView.findViewById(R.id.item_read)
        val remindView: TextView = itemView.findViewById(R.id.item_remind)

    }

    /**
     * Daily read threshold that onBindViewHolder compares with readToday; a new value reaches
     * on-screen rows only when they are bound again.
     */
    var readLimit = -1

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        // getItem gives null for a placeholder slot, and then the holder keeps whatever it showed
        // before.
        getItem(position)?.let { friend ->
            with(holder) {
                // 设置基本数据
                nameView.text = friend.nickname
                rewardView.text = String.format(
                    itemView.resources.getString(R.string.get_gold),
                    friend.inviteReward
                )
                // Below, the bar shows inviteReward as a truncated percentage of
                // inviteRewardExert; for example, 30 of 120 gives 30/120*100 = 25.
                futureRewardView.text = String.format(
                    itemView.resources.getString(R.string.future_get_gold),
                    friend.inviteRewardExert
                )
                // 进度值
                progressBar.progress = (friend.inviteReward.toFloat() / friend.inviteRewardExert * 100).toInt()

                // 处理已阅数据
                readView.text = String.format(
                    itemView.resources.getString(R.string.read_num),
                    friend.readToday
                )
                // Remind is enabled only while today's reads are under readLimit and the reward
                // has not reached the full amount; for example, readLimit 5, readToday 3 and
                // reward 30 of 120 enable it.
                remindView.isEnabled = friend.readToday < readLimit && friend.inviteReward != friend.inviteRewardExert
                // Each bind replaces the previous listener, so a recycled holder never keeps a
                // stale one.
                remindView.setOnClickListener(ShareClickListener(this))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.items_tab_friend, parent, false)
        return FriendViewHolder(view, onShareClick)
    }

    override fun onBindViewHolder(
        holder: FriendViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload list skips binding; getChangePayload returns null, so changed items
        // bind fully.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }
    companion object {
        val friendDiffCallback = object : DiffUtil.ItemCallback<FriendListResponse.Friend>() {
            override fun areItemsTheSame(
                oldItem: FriendListResponse.Friend,
                newItem: FriendListResponse.Friend
            ): Boolean {
                // Identity is userId alone, so changes to other fields update the same row in
                // place.
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(
                oldItem: FriendListResponse.Friend,
                newItem: FriendListResponse.Friend
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: FriendListResponse.Friend,
                newItem: FriendListResponse.Friend
            ): Any? {
                return null
            }
        }
    }
}
