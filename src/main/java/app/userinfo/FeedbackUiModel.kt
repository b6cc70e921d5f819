/*
 * Feedback screen state: progress flag plus nullable error and success events.
 */
package app.userinfo

import app.event.Event

data class FeedbackUiModel(
        val showProgress: Boolean, //是否显示进度框
        val feedbackError: Event<String>?,
        val feedbackSuccess: Event<Int>?
)
