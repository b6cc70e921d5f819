/*
 * Starts the reward task for the fixed topic id on click, with analytics position sign instead of
 * the dialog's sign_dialog.
 */
package app.sign.handlers

import android.view.View
import com.oblevel.topic.ui.sign.SignActivity

class SignVideoClickListener(private val activity: SignActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.startRewardTask("20462ede4f788e20", activity, analyticsEventName = "oblevel_sign_video", analyticsPosition = "sign")
    }
}
