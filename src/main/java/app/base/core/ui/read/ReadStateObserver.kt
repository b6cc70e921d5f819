/*
 * Reacts to each ReadViewState that ReadViewModel posts, taking every event through getContentOnce
 * so a re-delivered state does not replay it. A read reward resets the float's progress and may
 * hide it or animate the credited gold. A read error resets and hides the float. A favourite event
 * updates the activity's favourite fields and the star.
 */
package app.base.core.ui.read

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.floatview.FloatingShowListener
import app.util.dp
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.YLWebViewActivity
import com.oblevel.topic.view.floatview.FloatingButton

/** Applies the reader's state: the read reward answer resets the float and shows its gold, favourite changes flip the star. */
class ReadStateObserver(private val activity: YLWebViewActivity) : Observer<ReadViewState> {
    override fun onChanged(state: ReadViewState) {
        state.readSuccess?.getContentOnce()?.let { data ->
            FloatingButton.currentProgress = 0
            activity.floatActionView.setProgress(0, false)
            // With no next reward, the float is hidden and a long toast says so.
            if (!data.hasNext) {
                activity.floatActionView.visibility = View.GONE
                Toast.makeText(activity, R.string.toast_reward_finished, Toast.LENGTH_LONG).show()
            }
            if (data.gold != 0) {
                // The coin slides down, then the credited gold shows on the float, which fades out.
                val button = activity.floatActionView
                button.setValue("+ ${data.gold}")
                ObjectAnimator.ofFloat(button.progressIcon, "translationY", button.progressIcon.translationY, dp(65).toFloat()).apply {
                    duration = 500L
                    addListener(FloatingShowListener(button))
                    start()
                }
            }
        }
        state.readError?.getContentOnce()?.let {
            FloatingButton.currentProgress = 0
            activity.floatActionView.visibility = View.GONE
        }
        // This uses let without ?., so a favourite event that carries null (after a removal) still
        // clears the star. A state without a favourite returns early and leaves the fields
        // untouched.
        state.favorite?.getContentOnce().let { entity ->
            if (state.favorite == null) return
            activity.favoriteEntity = entity
            activity.isFavorited = entity != null
            activity.isEdited = true
            activity.starButton.isSelected = entity != null
        }
    }
}
