/*
 * Asks the shared app view model to reload its tasks.
 */
package app.login.flow

import app.bootstrap.AppContext

suspend fun resetSessionTask() {
    AppContext.appViewModel.loadTasks()
}
