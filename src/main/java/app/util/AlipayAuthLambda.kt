/*
 * Runs an Alipay authorization with the given activity and auth string, returning the auth code
 * paired with the user id, or null on any other outcome.
 */
package app.util

import android.app.Activity
import com.alipay.sdk.app.AuthTask

class AlipayAuthLambda(private val activity: Activity, private val authInfo: String) {
    suspend operator fun invoke(): Pair<String, String>? {
        val result = AuthTask(activity).authV2(authInfo, true)
        val authResult = AuthResult(result, true)
        val resultStatus = authResult.resultStatus
        // Both checks must hold, so status "9000" with result code "202" still ends in null; so
        // does a success missing either field.
        if (resultStatus == "9000" && authResult.resultCode == "200") {
            val authCode: String? = authResult.authCode
            val userId: String? = authResult.userId
            return if (authCode != null && userId != null) {
                Pair(authCode, userId)
            } else {
                null
            }
        }
        return null
    }
}
