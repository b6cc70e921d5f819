package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/**
 * RepData:
 *   `captchaType`  验证码类型
 *   `result`  是否成功
 *   `opAdmin`  是否是管理员
 *   `token`  验证码唯一标识
 */
@Keep
data class CaptchaCheckData(
    val captchaType: String?,
    val token: String?,
    val result: Boolean,
    val opAdmin: Boolean
)
