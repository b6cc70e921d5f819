package app.web.client

import kotlinx.coroutines.CoroutineScope

class SaveUserGoldCoroutine(
    private val host: UserGoldHost,
    private val amount: Int
) {
    /**
     * Stores amount under the dotted field path userGold.current through the host's repository.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        host.repository.updateUserField("userGold.current", amount)
    }
}
