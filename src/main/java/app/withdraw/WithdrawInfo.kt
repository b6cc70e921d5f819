/*
 * Immutable snapshot of the withdraw screen's load status, user info and withdraw options,
 * starting at INIT with nothing loaded.
 */
package app.withdraw

import app.bootstrap.LoadStatus
import com.oblevel.topic.data.model.WithdrawInfoResponse

data class WithdrawInfo(
        val status: LoadStatus = LoadStatus.INIT,
        val userInfo: WithdrawInfoResponse.UserInfo? = null,
        val withdrawList: List<WithdrawInfoResponse.Withdraw>? = null
)
