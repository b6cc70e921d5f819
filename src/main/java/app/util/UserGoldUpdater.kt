/*
 * A suspending helper that writes the given gold object to the repository's "userGold" field.
 */
package app.util

import com.oblevel.topic.data.bean.LoggedInUser

/** 协程：保存用户金币 */
class UserGoldUpdater(
    private val service: TaskViewModel,
    private val userGold: LoggedInUser.UserGold
) {

    suspend fun run() {
        service.repository.updateUserField("userGold", userGold)
    }
}
