package app.userinfo

import app.event.Event
import com.oblevel.topic.data.model.UserGoldListResponse

/**
 * Models the UI states of [WalletActivity].
 */
/**
 * 钱包页的界面状态
 * 某一项值为null时表示不做处理
 */
data class WalletUiModel(
        val userGold: UserGoldListResponse.UserGold?,
        val userGoldListResponse: UserGoldListResponse?,
        val walletError: Event<String>?
)
