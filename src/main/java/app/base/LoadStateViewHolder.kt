/*
 * Holds the load-more footer row's progress bar and message text, plus the retry action its click
 * listener runs.
 */
package app.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.topic.R

/**
 * attachToRoot is false because RecyclerView attaches item views itself.
 */
class LoadStateViewHolder(parent: ViewGroup, val retryCallback: () -> Unit) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.loadmore_progress_item, parent, false)
    ) {

    val progressBar: ProgressBar = itemView.findViewById(R.id.item_progress_bar)
    val messageView: TextView = itemView.findViewById(R.id.msg)

}
