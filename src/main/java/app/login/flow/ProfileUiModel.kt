/*
 * Holds one profile screen state: a progress flag plus optional error and success events.
 */
package app.login.flow

import app.event.Event

data class ProfileUiModel(
    val showProgress: Boolean,
    val showError: Event<ShowErrorObject>?,
    val showSuccess: Event<Int>?
)
