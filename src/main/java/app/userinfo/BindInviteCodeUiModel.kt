/*
 * State snapshot for the binding screen: a progress flag plus one-shot error and success events.
 */
package app.userinfo

import app.event.Event

data class BindInviteCodeUiModel(
    val showProgress: Boolean,
    val bindError: Event<String>?,
    val bindSuccess: Event<Int>?
)
