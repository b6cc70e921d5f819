/*
 * Immutable state for the bind/verify screen: a progress flag plus nullable one-shot events
 * carrying each request's error message or success value.
 */
package app.userinfo

import app.event.Event

data class BindInfoUiModel(
        val showProgress: Boolean, //是否显示进度框
        val getVerifyCodeError: Event<String>?,
        val getVerifyCodeSuccess: Event<Int>?,
        val bindPhoneError: Event<String>?,
        val bindPhoneSuccess: Event<Int>?,
        val bindError: Event<String>?,
        val bindSuccess: Event<Int>?,
        val updateError: Event<String>?,
        val updateSuccess: Event<String>?
)
