package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/**
 *
 * See：
 * [CaptchaGetData]
 * [WordCaptchaGetData]
 * [CaptchaCheckData]
 *
 * [repCode] 响应码
 * [repData] 业务结果
 * [success] 执行是否成功
 * [error] 执行是否有错误
 */
@Keep
data class CaptchaResponse<T>(
    val repData: T?,
    val repCode: String?,
    val success: Boolean,
    val error: Boolean
)
