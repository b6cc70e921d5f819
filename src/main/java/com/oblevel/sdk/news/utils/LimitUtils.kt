package com.oblevel.sdk.news.utils

/**
 * The captcha kinds the app asks for ("blockPuzzle" or "clickWord", see CaptchaUtil.startCaptcha):
 * captchaType for binding, captchaType_2 before a login code.
 */
object LimitUtils {
    var captchaType: String = "blockPuzzle"
    var captchaType_2: String = "blockPuzzle"
}
