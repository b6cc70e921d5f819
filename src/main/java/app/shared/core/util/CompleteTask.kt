package app.shared.core.util

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import app.data.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports the task taskId as done for the logged-in user (the server's checkMission, which marks
 * it finished in the task list), then calls back on the main thread with whether it went through.
 */
fun ViewModel.completeTask(taskId: String, context: Context, callback: (Boolean) -> Unit) {
    val user = AppContext.appViewModel.loggedInUser.value ?: return
    val token = user.token ?: return
    viewModelScope.launch(Dispatchers.IO) {
        val result = UserRepository.getInstance().checkMission(token, user.phone, taskId, taskId)
        withContext(Dispatchers.Main) {
            if (result is Result2.Success) AppContext.appViewModel.markTaskDone(taskId)
            callback(result is Result2.Success)
        }
    }
}
