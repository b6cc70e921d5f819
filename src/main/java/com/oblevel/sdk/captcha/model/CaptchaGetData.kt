package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/**
 * `originalImageBase64`  原图base64
 * `jigsawImageBase64`  拼图base64
 * `token`  验证码的唯一标识
 */
@Keep
data class CaptchaGetData(
    val originalImageBase64: String?,
    val jigsawImageBase64: String?,
    val token: String?,
    val secretKey: String?
)
