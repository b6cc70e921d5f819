/*
 * Screen state made of a progress flag plus optional error and success events.
 */
package app.userinfo

import app.event.Event

data class CancelAccountUiModel(
  val showProgress: Boolean,
  val cancelError: Event<String>?,
  val cancelSuccess: Event<Int>?
)
