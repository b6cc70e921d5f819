/*
 * Click handler that calls signIn with the logged-in user's token, the day given at construction
 * and true; without a user or token, clicks do nothing.
 */
package app.sign.handlers

import android.view.View
import app.bootstrap.AppContext as AppInstance
import com.oblevel.topic.ui.sign.SignActivity

class SignDayClickListener(
    private val activity: SignActivity,
    private val signDay: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppInstance.appViewModel.loggedInUser.value?.run {
            token?.let {
                activity.viewModel.signIn(it, signDay, true)
            }
        }
    }
}
