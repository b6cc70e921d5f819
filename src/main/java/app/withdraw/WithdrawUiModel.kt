/*
 * One withdraw screen update: a progress flag and at most one apply outcome.
 */
package app.withdraw

import app.data.result.Result2
import app.event.Event as DataEvent
import com.oblevel.topic.data.model.BaseResponse

data class WithdrawUiModel(
    val showProgress: Boolean,
    val withdrawApplyError: DataEvent<Result2.Error>?,
    val withdrawApplySuccess: DataEvent<BaseResponse>?
)
