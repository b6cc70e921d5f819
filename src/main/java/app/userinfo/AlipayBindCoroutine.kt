package app.userinfo

import androidx.lifecycle.viewModelScope

import com.oblevel.topic.R
import com.oblevel.topic.data.model.GetAlipayAuthResponse
import com.oblevel.topic.ui.settings.BindInfoActivity

import app.bootstrap.AppContext
import app.data.result.Result2
import app.util.AlipayAuthLambda
import app.util.AnalyticsReporter

import app.util.ApiCallHelper

import h.a.t0

class AlipayBindCoroutine(
  private val activity: BindInfoActivity
) {

  /**
   * Fetches the auth params, runs Alipay auth on t0.b_3, then starts binding with the returned
   * openId and code.
   */
  suspend fun run() {

    // A user who is not logged in returns silently, with no toast and no event.
    val token = AppContext.appViewModel.loggedInUser.value?.token ?: return
    val viewModel = BindInfoActivity.getViewModelOf(activity)
    when (val result = viewModel.repository.getAlipayAuthParams()) {
      is Result2.Success -> {
        val response = result.data as GetAlipayAuthResponse
        // A null result counts as an auth failure and goes to the error branch.
        val authResult = ApiCallHelper.withContext(
            t0.b_3,
            AlipayAuthLambda(activity, response.params)
        ) as Pair<String, String>?
        if (authResult != null) {
          val (openId, code) = authResult
          // Binding is launched in the view model's scope, so run returns without waiting for it.
          ApiCallHelper.launch(
              viewModel.viewModelScope, t0.b_3,
              block = LoginController(viewModel, token, openId, code)
          )
        } else {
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
