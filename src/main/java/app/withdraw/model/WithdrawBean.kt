package app.withdraw.model

import com.oblevel.topic.data.model.WithdrawInfoResponse

/**
 * Only state is var; withdraw stays fixed once the bean is built.
 */
data class WithdrawBean(
    var state: Boolean,
    val withdraw: WithdrawInfoResponse.Withdraw
)
