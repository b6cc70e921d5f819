/*
 * Retry action that reloads withdraw info with the logged-in user's token; if there is no user or
 * no token, the tap does nothing.
 */
package app.withdraw

import android.view.View
import app.bootstrap.AppContext

class WithdrawClickListener(private val observer: WithdrawStateObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        AppContext.appViewModel.loggedInUser.value?.token?.let {
            observer.activity.viewModel.loadInfo(it)
        }
    }
}
