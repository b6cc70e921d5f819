/*
 * Binds a WeChat account from an authorization code and openId. It shows loading on the main
 * thread, calls the repository, then switches back to the main thread. On success it stores the
 * returned nickname and posts a one-shot success event; on error it posts the error message as an
 * event. An analytics event is logged either way.
 */
package app.userinfo

import app.data.result.Result2
import app.event.Event
import app.util.AnalyticsReporter.trackEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WechatBindLambda(
    private val owner: UserInfoViewModel,
    private val wxCode: String,
    private val wxOpenId: String
) {
    suspend fun invoke() {
        withContext(Dispatchers.Main) {
            owner.showLoading()
        }
        val result = owner.repository.bindWechat(wxCode, wxOpenId)
        withContext(Dispatchers.Main) {
            if (result is Result2.Success) {
                owner.bindAccount("wxNickName", result.data.nickname)
                owner.updateState(bindSuccess = Event(0))
                trackEvent("oblevel_withdraw_bind_success", mapOf("method" to "wechat"))
            } else if (result is Result2.Error) {
                owner.updateState(bindError = Event(result.errorMessage))
                // The failure event reports the error code under the wechat key, falling back to
                // error when the code is null.
                trackEvent(
                    "oblevel_withdraw_bind_failed",
                    mapOf(
                        "wechat" to (result.code ?: "error"))
                )
            }
        }
    }
}
