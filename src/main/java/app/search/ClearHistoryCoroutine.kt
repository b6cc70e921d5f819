/*
 * Asks the shared app view model to reload hot words.
 */
package app.search

import app.bootstrap.AppContext

class ClearHistoryCoroutine {
    suspend fun invoke() {
        AppContext.appViewModel.loadHotWords()
    }
}
