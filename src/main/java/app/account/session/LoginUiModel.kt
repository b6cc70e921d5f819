/*
 * Immutable snapshot of login screen state, where each non-null Event carries a one-off result for
 * the observer to consume.
 */
package app.account.session

import app.event.Event

data class LoginUiModel(
    val showProgress: Boolean,
    val showError: Event<ErrorInfo>?,
    val showSuccess: Event<Int>?,
    val getVerifyCodeError: Event<String>?,
    val getVerifyCodeSuccess: Event<Int>?,
    val userAppealError: Event<String>?,
    val userAppealSuccess: Event<Int>?,
)
