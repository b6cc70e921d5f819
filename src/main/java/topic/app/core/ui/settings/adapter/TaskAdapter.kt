/*
 * Shows a caller-owned ArrayList of TaskItem as item_task rows and passes a row's tap to whichever
 * OnItemClickListener was set last. Each row's text comes from the item's config: the subtitle,
 * the reward gold and one of two button labels, picked by whether the task is finished. The list
 * is read on every count and bind, so changes to items show only after the adapter is notified.
 */
package topic.app.core.ui.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R
import com.oblevel.topic.data.model.TaskItem

/** The read-details task rows: name, description, gold and the task's button text. */
class TaskAdapter(private val context: Context, val items: ArrayList<TaskItem>) :
    RecyclerView.Adapter<TaskAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: TaskItem)
    }

    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.desc.text = item.config.subTitle
        holder.gold.text = "+${item.config.taskGold}"
        // A finished task gets buttonText2 and an open one buttonText1.
        holder.button.text = if (item.finish) item.config.buttonText2 else item.config.buttonText1
        // The field is read when the tap happens, so a listener set after binding still gets taps
        // on rows bound earlier.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.task_name)
        val desc: TextView = view.findViewById(R.id.task_desc)
        val gold: TextView = view.findViewById(R.id.task_gold)
        val button: TextView = view.findViewById(R.id.task_button)
    }
}
