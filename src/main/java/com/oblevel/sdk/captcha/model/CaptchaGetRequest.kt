package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/**
 * 请求体，获取验证码需要
 * [captchaType]  验证码类型
 */
@Keep
data class CaptchaGetRequest(
    val captchaType: String?
)
