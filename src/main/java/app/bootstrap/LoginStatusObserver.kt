package app.bootstrap

import androidx.lifecycle.Observer
import com.oblevel.topic.data.bean.LoggedInUser
import g.r.a.d.b.b.f
import h.a.h1
import h.a.t0

/**
 * Listens for login status changes and refreshes related data.
 */
object LoginStatusObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Values other than LoggedInUser or null throw ClassCastException.
        val user = value as LoggedInUser?
        val old = AppContext.appViewModel.hasPendingSign
        AppContext.appViewModel.hasPendingSign = user?.token != null
        // The refresh runs only on the change from no token to token, so repeated emissions for a
        // logged-in user don't repeat sign-in.
        if (!old && AppContext.appViewModel.hasPendingSign) {
            f.L(h1.a, t0.b_3, null, {
                AppContext.appViewModel.signIn(false)
                AppContext.appViewModel.loadTasks()
                AppContext.appViewModel.loadSignInfo(false)
            }, 2, null)
        }
    }
}
