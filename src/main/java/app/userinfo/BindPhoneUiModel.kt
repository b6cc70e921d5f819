package app.userinfo

import app.event.Event

/**
 * Models the UI states of [BindPhoneActivity].
 */
/**
 * 绑定手机页的界面状态
 * 某一项值为null时表示不做处理
 */
data class BindPhoneUiModel(
        val showProgress: Boolean,
        val getVerifyCodeError: Event<String>?,
        val getVerifyCodeSuccess: Event<Int>?,
        val bindPhoneError: Event<String>?,
        val bindPhoneSuccess: Event<Int>?
)
