/*
 * A suspend block, run inside a coroutine scope, that stores amount as "userGold.current" through
 * the host's repository.
 */
package app.web.client

import kotlinx.coroutines.CoroutineScope

class SaveUserGoldCoroutine(
    private val host: UserGoldHost,
    private val amount: Long
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.repository.updateUserField("userGold.current", amount)
    }
}
