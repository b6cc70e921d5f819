/*
 * Asks the shared app view model to sign in, passing true.
 */
package app.login.flow

import app.bootstrap.AppContext

suspend fun enableSessionTask() {
    AppContext.appViewModel.signIn(true)
}
