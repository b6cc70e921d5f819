package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/**
 * 二次验证
 */
@Keep
data class CaptchaCheckRequest(
    val captchaType: String?,
    val pointJson: String?,
    val token: String?
)
