/*
 * Snapshot of sign screen state: progress flag plus one-shot result events.
 */
package app.sign.handlers

import app.event.Event

data class SignUiModel(
    val showProgress: Boolean,
    val doSignSuccess: Event<Int>?,
    val doSignError: Event<String>?
)
