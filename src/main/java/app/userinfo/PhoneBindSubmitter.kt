/*
 * Binds a phone number to the user by passing the real name, optional ID card number, phone and
 * SMS code to the repository. Loading is shown on the main thread before the call. On success the
 * view model records a masked number for the "phone" account and posts a success event. On error
 * it posts the message instead. Each outcome is also reported to analytics.
 */
package app.userinfo

import app.util.AnalyticsReporter
import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneBindSubmitter(
    private val owner: UserInfoViewModel,
    private val realName: String,
    private val idCardNumber: String?,
    private val phone: String,
    private val smsCode: String
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            owner.showLoading()
        }

        val result = owner.repository.bindPhone(realName, idCardNumber, phone, smsCode)

        withContext(Dispatchers.Main) {
            when (result) {
                is Result2.Success -> {
                    // Keep the first 3 and the digits 8-11 of the number, hide the rest
                    val encrypted = phone.substring(0, 3) + "****" + phone.substring(7, 11)
                    // For example, 13812345678 becomes 138****5678; the substrings need a phone of
                    // at least 11 characters.
                    owner.bindAccount("phone", encrypted)
                    owner.updateState(
                        bindPhoneSuccess = Event(0)
                    )
                    AnalyticsReporter.trackEvent("oblevel_withdraw_bind_success", mapOf("method" to "phone"))
                }
                is Result2.Error -> {
                    owner.updateState(
                        bindPhoneError = Event(result.errorMessage)
                    )
                    // An error without a code is reported as "error".
                    AnalyticsReporter.trackEvent(
                        "oblevel_withdraw_bind_failed",
                        mapOf("phone" to (result.code ?: "error"))
                    )
                }
            }
        }
    }
}
