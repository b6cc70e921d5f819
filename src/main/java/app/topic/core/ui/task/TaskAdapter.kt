/*
 * Shows a list where each row holds either a task or an ad slot. Ad rows get view type 1 and task
 * rows 0. Task rows are filled from their config. Ad rows show a cached native ad, or load one in
 * the given scope the first time and rebind the row once it arrives. Task row taps go to
 * onItemClickListener.
 */
package app.topic.core.ui.task

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.AdLoader
import app.main.core.task.TaskReporter
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.oblevel.topic.R
import com.oblevel.topic.data.model.TaskItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The task list: one row per task, and ad rows (a native ad of the task-list slot) at their
 * positions.
 */
class TaskAdapter(
    private val context: Context,
    private val scope: CoroutineScope,
    val rows: MutableList<TaskAdapterRow>,
    val adItems: MutableList<TaskAdItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * nativeAd caches the loaded ad so later binds show it without loading again. It stays null if
     * the load returns nothing.
     */
    class TaskAdItem(val position: Int, val slotId: String) {
        var nativeAd: NativeAdsResponse? = null
    }

    /**
     * A row is an ad row whenever adItem is set, otherwise a task row. A row with neither binds
     * nothing.
     */
    class TaskAdapterRow(val taskItem: TaskItem? = null, val adItem: TaskAdItem? = null)

    fun interface OnItemClickListener {
        fun onItemClick(taskItem: TaskItem)
    }

    var onItemClickListener: OnItemClickListener? = null
    val appCallbacks = mutableMapOf<TaskItem.App, TaskReporter.AppCallback>()

    class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.task_name)
        val desc: TextView = view.findViewById(R.id.task_desc)
        val gold: TextView = view.findViewById(R.id.task_gold)
        val button: TextView = view.findViewById(R.id.task_button)
    }

    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    override fun getItemViewType(position: Int) = if (rows[position].adItem != null) 1 else 0

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) {
            // Ad rows use a bare full-width container with wrapping height, into which the ad view
            // is shown.
            AdHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        } else {
            TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is AdHolder) {
            val adItem = row.adItem ?: return
            // Ads need an Activity, so with any other context the ad rows stay empty.
            val activity = context as? Activity ?: return
            val ad = adItem.nativeAd
            if (ad != null) {
                AdLoader.showExpressAd(activity, null, holder.container, ad, "task_list_ad")
            } else {
                scope.launch {
                    adItem.nativeAd = AdLoader.loadAd(activity, adItem.slotId, "task_list_ad")?.firstOrNull()
                    // The row is found again with indexOf because its position may have moved
                    // while the ad loaded.
                    if (adItem.nativeAd != null) notifyItemChanged(rows.indexOf(row))
                }
            }
            return
        }
        val item = row.taskItem ?: return
        holder as TaskHolder
        holder.name.text = item.name
        holder.desc.text = item.config.subTitle
        holder.gold.text = "+${item.config.taskGold}"
        // Finished tasks show buttonText2 with a disabled button; unfinished tasks show
        // buttonText1.
        holder.button.text = if (item.finish) item.config.buttonText2 else item.config.buttonText1
        holder.button.isEnabled = !item.finish
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(item) }
    }
}
