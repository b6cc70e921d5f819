/*
 * Holds the token endpoint's reply: a result code (default -1), message, request id, token and
 * expiry.
 */
package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep

@Keep
data class BytedanceAccessTokenResponse(
    val ret: Int = -1,
    val msg: String?,
    val req_id: String?,
    val data: Data
) {
    @Keep
    data class Data(
        val access_token: String?,
        val expires_in: Long
    )
}
