/*
 * Immutable snapshot of the invite screen state; the defaults describe the INIT state before any
 * load.
 */
package app.invite

import app.bootstrap.LoadStatus
import app.data.result.Result2
import com.oblevel.topic.data.model.InviteInfoResponse
import com.oblevel.topic.data.model.UserInfo

/**
 * InviteInfoViewModel sets either the reward and friendsInfo pair or error, never both.
 */
data class InviteInfo(
    val status: LoadStatus = LoadStatus.INIT,
    val reward: InviteInfoResponse.RewardConfig? = null,
    val friendsInfo: UserInfo? = null,
    val error: Result2.Error? = null
)
