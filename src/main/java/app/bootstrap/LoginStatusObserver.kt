/*
 * Tracks the signed-in user on the shared view model and, when a user with a token appears,
 * refreshes sign-in, task and sign-info data in the background.
 */
package app.bootstrap

import androidx.lifecycle.Observer
import com.oblevel.topic.data.bean.LoggedInUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Listens for login status changes and refreshes related data.
 */
object LoginStatusObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val user = value as LoggedInUser?
        val old = AppContext.appViewModel.hasPendingSign
        AppContext.appViewModel.hasPendingSign = user?.token != null
        // Only a false-to-true change starts the refresh, so repeated logged-in emissions do not
        // reload.
        if (!old && AppContext.appViewModel.hasPendingSign) {
            GlobalScope.launch(Dispatchers.IO) {
                AppContext.appViewModel.signIn(false)
                AppContext.appViewModel.loadTasks()
                AppContext.appViewModel.loadSignInfo(false)
            }
        }
    }
}
