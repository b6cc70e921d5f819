package app.base.core.ui.read

import android.view.View
import com.oblevel.topic.ui.settings.YLWebViewActivity

/** After the first layout: the float button shows when the reader has a reward to run. */
class PostLayoutTask(private val activity: YLWebViewActivity) : Runnable {
    override fun run() {
        if (activity.showFloat) activity.floatActionView.visibility = View.VISIBLE
    }
}
