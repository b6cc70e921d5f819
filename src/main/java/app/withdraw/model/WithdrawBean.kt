/*
 * Pairs one withdraw requirement with a mutable isSelected flag.
 */
package app.withdraw.model

import com.oblevel.topic.data.model.WithdrawInfoResponse

data class WithdrawBean(
    var isSelected: Boolean,
    val requirement: WithdrawInfoResponse.Withdraw
)
