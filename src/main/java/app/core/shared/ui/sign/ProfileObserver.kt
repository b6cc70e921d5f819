package app.core.shared.ui.sign

import androidx.lifecycle.Observer
import app.bootstrap.AppContext
import app.bootstrap.LoadStatus
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.ui.sign.SignActivity

/**
 * Written from SignActivity, its one caller: the stored user may arrive after onCreate's first
 * load (which needs the token), so a user seen before the sign info has loaded loads it again.
 */
class ProfileObserver(private val activity: SignActivity) : Observer<LoggedInUser> {
    override fun onChanged(user: LoggedInUser?) {
        if (user?.token != null && AppContext.appViewModel.signInState.value?.status != LoadStatus.SUCCESS) {
            activity.loadSignInfo()
        }
    }
}
