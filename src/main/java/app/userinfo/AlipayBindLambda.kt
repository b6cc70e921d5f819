/*
 * Binds an Alipay account for the logged-in user. It fetches authorization parameters from the
 * repository and runs the Alipay authorization with them on the IO dispatcher. It then hands the
 * resulting pair to the view model's bindAlipay. Failures show as toasts: the server's message
 * when fetching parameters fails, and a fixed loading-failure string when authorization yields
 * nothing.
 */
package app.userinfo

import app.bootstrap.AppContext
import app.data.result.Result2
import app.util.AlipayAuthLambda
import app.util.showToastResource
import app.util.showToast
import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.UserInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlipayBindLambda(
    private val activity: UserInfoActivity
) {
    suspend fun invoke() {
        // With no logged-in user, or a null token, the call returns without doing anything, not
        // even a toast.
        val userToken = AppContext.appViewModel.loggedInUser.value?.token ?: return
        val authParams = UserInfoActivity.getViewModel(activity).repository.getAlipayAuthParams()
        when(authParams) {
            is Result2.Success -> {
                val params = authParams.data.params
                // The Alipay authorization runs off the main thread and yields (openId, code) or null
                val authResult = withContext(Dispatchers.IO) {
                    AlipayAuthLambda(activity, params).invoke()
                }
                if (authResult != null) {
                    UserInfoActivity.getViewModel(activity).bindAlipay(userToken, authResult.first, authResult.second)
                } else {
                    activity.showToastResource(R.string.loading_fail)
                }
            }
            is Result2.Error -> {
                activity.showToast(authParams.errorMessage)
            }
        }
    }
}
