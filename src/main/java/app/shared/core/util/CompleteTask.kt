package app.shared.core.util

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.data.repository.UserRepository
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.model.OblevelTopicRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Completes the task taskId for the signed-in user on the server (completeMission, which credits
 * its gold), marks it done in the task list once its remaining count is used up, then calls back
 * on the main thread with whether it went through.
 */
fun ViewModel.completeTask(taskId: String, context: Context, callback: (Boolean) -> Unit) {
    val user = AppContext.appViewModel.loggedInUser.value ?: return
    val token = user.token
    viewModelScope.launch(Dispatchers.IO) {
        val result = ApiCallHelper.safeApiCall({
            val repository = UserRepository.getInstance()
            val response = repository.service.completeMission(
                OblevelTopicRequest.createSigned(token = token, userId = user.id, missionType = taskId)
            )
            val body = response.body()
            if (response.isSuccessful && body != null && body.code == 0) Result2.Success(body)
            else Result2.Error(body?.msg ?: "完成任务失败", body?.code)
        }, "完成任务失败")
        withContext(Dispatchers.Main) {
            // The task is done once its remaining count is used up, as CompleteMissionLauncher has it.
            val remainCount = (result as? Result2.Success)?.data?.remainCount
            if (remainCount != null && remainCount <= 0) AppContext.appViewModel.markTaskDone(taskId)
            callback(result is Result2.Success)
        }
    }
}
