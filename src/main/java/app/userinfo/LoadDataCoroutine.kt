/*
 * Runs the unregister request for ResultViewModel: progress is posted on the main thread, the
 * repository call runs in the caller's context, and a Success or Error result is posted back as an
 * event.
 */
package app.userinfo

import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResultViewModel.loadData(strWeChat: String, strOpenId: String?) {
    withContext(Dispatchers.Main) { postState(true) }
    val result = repository.unregister(strWeChat, strOpenId)
    withContext(Dispatchers.Main) {
        if (result is Result2.Success) {
            postState(cancelSuccess = Event(0))
        } else if (result is Result2.Error) {
            postState(cancelError = Event(result.errorMessage))
        }
    }
}
