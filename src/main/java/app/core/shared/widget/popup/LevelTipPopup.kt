/*
 * A focusable popup that shows one level's text and a condition line below an anchor view. Its
 * content is inflated without a parent and sized to wrap.
 */
package app.core.shared.widget.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.oblevel.topic.R

/**
 * The sign-in page's tip under a level: the level and what it takes, closed by a tap outside.
 */
class LevelTipPopup(private val context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_level_tip, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    private val levelTextView: TextView = contentView.findViewById(R.id.level_text)
    /**
     * This view is public so callers fill in the condition text themselves; only the level has a
     * setter.
     */
    val conditionTextView: TextView = contentView.findViewById(R.id.condition_text)

    init {
        isOutsideTouchable = true
        // A transparent background is set alongside isOutsideTouchable so that a tap outside
        // closes the popup.
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun setLevel(level: Int) {
        // The level number is formatted into the level_tip_level string as its argument.
        levelTextView.text = context.getString(R.string.level_tip_level, level)
    }

    fun showAt(anchor: View) {
        showAsDropDown(anchor)
    }
}
