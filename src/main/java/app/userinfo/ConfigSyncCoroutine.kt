/*
 * Suspends while the repository sets one user field, bindKey, to bindValue.
 */
package app.userinfo

class ConfigSyncCoroutine(
  private val service: RewardViewModel,
   private val bindKey: String,
    private val bindValue:String
) {
  suspend fun run() {

    service.repository.updateUserField(bindKey, bindValue)

  }

}
