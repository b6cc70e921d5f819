/*
 * Saves one user field, as a key and value, through the view model's repository.
 */
package app.userinfo

class SaveUserFieldAction(
    private val viewModel: UserInfoViewModel,
    private val key: String,
    private val value: String
) {
    suspend fun execute() {
        viewModel.repository.updateUserField(key, value)
    }
}
