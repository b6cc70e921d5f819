package app.userinfo

import app.util.OperationResult

/**
 * Both events are one-shot, and null means that outcome has not happened.
 */
data class CancelAccountUiModel(
  val showProgress: Boolean,
  val cancelError: OperationResult.Event<String>?,
  val cancelSuccess: OperationResult.Event<Int>?
)
