/*
 * Builds a frame layout that shows a message and a gold reward line. It inflates a toast-style
 * layout and fills both texts once, at construction.
 */
package app.appeal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.oblevel.topic.R

// attrs is accepted but not forwarded to the frame layout
class GoldHintLayout @JvmOverloads constructor(context: Context, msgResId: Int, goldAmount: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, null, defStyleAttr) {

    init {
        val msg = context.getString(msgResId)
        val layout = View.inflate(context, R.layout.ytopic_custom_toast_layout_task, null)
        val messageTextView = layout.findViewById<TextView>(R.id.title)
        val goldTextView = layout.findViewById<TextView>(R.id.tv_message)
        messageTextView.text = msg
        val goldString = context.getString(R.string.add_gold)
        // add_gold is used as a format pattern with goldAmount as its argument, formatted in the
        // default locale.
        val goldMessage = String.format(goldString, goldAmount)
        goldTextView.text = goldMessage
        addView(layout)
    }

}
