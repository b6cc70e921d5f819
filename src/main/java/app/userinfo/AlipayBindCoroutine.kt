/*
 * Binds an Alipay account for the logged-in user. It fetches auth parameters from the repository
 * and runs the Alipay auth on the IO dispatcher. If that gives back an open id and a code, it
 * starts BindAlipayTask in the view model's scope.
 */
package app.userinfo

import androidx.lifecycle.viewModelScope

import com.oblevel.topic.R
import com.oblevel.topic.ui.settings.BindInfoActivity

import app.bootstrap.AppContext
import app.data.result.Result2
import app.util.AlipayAuthLambda
import app.util.AnalyticsReporter

import app.util.ApiCallHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlipayBindCoroutine(
  private val activity: BindInfoActivity
) {

  suspend fun run() {

    // Without a logged-in user's token, nothing happens at all, not even a toast or an analytics
    // event.
    val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
    val viewModel = BindInfoActivity.getViewModelOf(activity)
    when (val result = viewModel.repository.getAlipayAuthParams()) {
      is Result2.Success -> {
        val response = result.data
        val authResult = withContext(Dispatchers.IO) { AlipayAuthLambda(activity, response.params)() }
        if (authResult != null) {
          val (openId, code) = authResult
          viewModel.viewModelScope.launch(Dispatchers.IO) { BindAlipayTask(viewModel, token, openId, code).run() }
        } else {
          // Both failures are tracked under one event name. The value tells a null auth result
          // apart from a repository error, which reports its own code when it has one.
          ApiCallHelper.showToastRes(activity, R.string.pull_alipay_error)
          AnalyticsReporter.trackEvent(
              "oblevel_withdraw_bind_failed", mapOf("alipay" to "getAuth error1")
          )
        }
      }
      is Result2.Error -> {
        ApiCallHelper.showToast(activity, result.errorMessage)
        AnalyticsReporter.trackEvent(
            "oblevel_withdraw_bind_failed", mapOf("alipay" to (result.code ?: "getAuth error2"))
        )
      }
    }

  }
}
