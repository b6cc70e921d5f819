package app.userinfo

import app.util.OperationResult

/**
 * A null event means there is nothing to show, and each event is consumed once by the observer.
 */
data class UserInfoUiModel(
    val showProgress: Boolean,
    val logoutError: OperationResult.Event<String>?,
    val logoutSuccess: OperationResult.Event<Int>?,
    val bindError: OperationResult.Event<String>?,
    val bindSuccess: OperationResult.Event<Int>?,
    val updateError: OperationResult.Event<String>?,
    val updateSuccess: OperationResult.Event<String>?
)
