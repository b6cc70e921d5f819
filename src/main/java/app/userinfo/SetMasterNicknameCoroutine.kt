/*
 * Saves one user field through the repository under the given key.
 */
package app.userinfo

suspend fun setMasterNickname(viewModel: WalletViewModel, key: String, value: String) {
    viewModel.repository.updateUserField(key, value)
}
