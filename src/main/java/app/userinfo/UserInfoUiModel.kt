/*
 * Holds one render snapshot: a progress flag plus nullable one-shot events for logout, bind and
 * update results.
 */
package app.userinfo

import app.event.Event

data class UserInfoUiModel(
    val showProgress: Boolean,
    val logoutError: Event<String>?,
    val logoutSuccess: Event<Int>?,
    val bindError: Event<String>?,
    val bindSuccess: Event<Int>?,
    val updateError: Event<String>?,
    val updateSuccess: Event<String>?
)
