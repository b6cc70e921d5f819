/*
 * Gets an access token for the news service. getAccessToken reads the security key and partner
 * from the SDK config and signs a fresh second-level timestamp and random nonce with
 * generateSignature. It then posts the request as a map and, on success, stores the token both in
 * the config object and in shared preferences.
 */
package com.oblevel.sdk.news.data.model.bytedance

import android.widget.Toast
import androidx.annotation.Keep
import com.oblevel.sdk.news.data.BytedanceDataSource
import com.oblevel.sdk.news.ui.share.digest
import com.oblevel.sdk.news.ui.share.jsonToMap
import com.oblevel.sdk.news.utils.RandomHelper
import com.oblevel.sdk.news.utils.SdkAppInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.log.NewsLog
import java.io.IOException

@Keep
data class BytedanceAccessTokenRequest(
    val signature: String,  // 签名
    val timestamp: String,  // 请求时的秒级时间戳
    val nonce: String,    // 随机整数
    val uuid: String,   // 用户的唯一标识
    val partner: String   // 业务ID
) {
    companion object {
        // 参数按字典序排序拼接后取 SHA-1
        fun generateSignature(
            timestamp: String, nonce: String, uuid: String, securityKey: String
        ): String? {
            // The security key goes into the hash but is never sent. Sorting compares strings, not
            // numbers, so a nonce "9" sorts after a timestamp "1234".
            return listOf(nonce, securityKey, timestamp, uuid)
                .sortedBy { it }
                .joinToString("")
                .digest("SHA-1")
        }

        suspend fun getAccessToken(uuid: String): String? {
            // A missing SDK or news config yields null before any request is made.
            val config = SdkAppInstance.sdkConfig ?: return null
            val bytedanceConfig = config.bytedanceNewsConfig ?: return null
            val securityKey = bytedanceConfig.securityKey
            val partner = bytedanceConfig.partner
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            val nonce = RandomHelper.INSTANCE.nextRandomInt().toString()
            // A null hash stops here, with no network call.
            val signature = generateSignature(timestamp, nonce, uuid, securityKey) ?: return null
            val request = BytedanceAccessTokenRequest(signature, timestamp, nonce, uuid, partner)
            NewsLog.logInfo("request:$request")
            // Only IOException becomes null here; any other exception from the call reaches the
            // caller.
            val response = try {
                val data = BytedanceDataSource.service.getAccessToken(request.jsonToMap())
                data
            } catch (ignored: IOException) {
                null
            }
            if (response?.isSuccessful == true) {
                val body = response.body()
                NewsLog.logInfo("body:$body")
                if (body?.ret == 0) {
                    val accessToken: String? = body.data.access_token
                    // A blank token is still returned below, but it is neither cached nor
                    // persisted.
                    if (!accessToken.isNullOrBlank()) {
                        bytedanceConfig.accessToken = accessToken
                        SdkAppInstance.sharedPreferences.edit().putString("bytedance_access_token", accessToken)
                            .apply()
                    }
                    return accessToken
                } else if (body?.ret == 1) {
                    // For ret 1 this shows a user message and then falls through to return null;
                    // Toast needs the main thread, hence the dispatcher switch.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            SdkAppInstance.applicationContext,
                            "\u8bf7\u68c0\u67e5\u624b\u673a\u65f6\u95f4\u662f\u5426\u6b63\u786e",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // Reached on HTTP failure, a caught IOException, a null body or any ret other than 0.
            return null
        }
    }
}
