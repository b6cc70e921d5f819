/*
 * Holds a base64 image, token, secret key and word list; only result cannot be null.
 */
package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

@Keep
data class WordCaptchaGetData(
    val originalImageBase64: String?,
    val result: Boolean,
    val token: String?,
    val secretKey: String?,
    val wordList: MutableList<String>?
)
