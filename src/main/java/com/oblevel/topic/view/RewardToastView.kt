/*
 * Builds a toast body: inflates the reward alert layout, fills its title from the message resource
 * and its gold line from a format string, then adds it as this frame's only child.
 */
package com.oblevel.topic.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.oblevel.topic.R

class RewardToastView constructor(
    context: Context,
    @StringRes msgResId: Int,
    gold: Int,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val msg = context.getString(msgResId)
        // Inflated without a parent, so addView below attaches it.
        val view = inflate(context, R.layout.process_handle_alert_reward, null)
        val titleView: TextView = view.findViewById(R.id.title)
        val goldView: TextView = view.findViewById(R.id.gold)

        titleView.text = msg
        goldView.text = context.getString(R.string.add_gold).format(gold)

        addView(view)
    }
}
