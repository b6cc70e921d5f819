/*
 * Creates a mission for a task through the signed createMission call. On two specific error codes
 * it also changes the task state held by AppContext.appViewModel.
 */
package app.data.repository

import app.bootstrap.AppContext
import app.data.result.Result2
import app.util.ApiCallHelper
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.CreateMissionResponse
import com.oblevel.topic.data.model.OblevelTopicRequest

class MissionCreateLambda(
    private val repository: UserRepository,
    private val userId: String,
    private val missionId: String,
    private val taskId: String,
) : ApiCallHelper.Task<CreateMissionResponse> {
    override suspend operator fun invoke(): Result2<CreateMissionResponse> {
        // missionId is sent in the missionType field.
        val request = OblevelTopicRequest.createSigned(
            missionType = missionId,
            userId = userId,
            taskId = taskId,
        )
        val service: OblevelTopicService = repository.service
        val response = service.createMission(request)
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 0) {
                return Result2.Success(body)
            }
            // This runs for every non-zero or null body, before the code-specific handling below.
            repository.navigateOnAuthError(body?.code, body?.msg)
            // Some error codes update the cached task list
            when (body?.code) {
                -3101 -> {
                    val viewModel = AppContext.appViewModel
                    // If the list has not been set, nothing changes. Otherwise every entry whose
                    // topicId equals taskId is dropped: a list of three with one match posts a
                    // list of two, and postValue lets this run off the main thread.
                    viewModel.taskList.value?.let { list ->
                        val filtered = list.filterNot { it.topicId == taskId }
                        viewModel.taskList.postValue(filtered)
                    }
                }

                -3102 -> AppContext.appViewModel.markTaskDone(taskId)
            }
            return Result2.Error(body?.msg ?: "创建任务失败", body?.code)
        }
        return Result2.Error("创建任务失败，请检查网络", -1)
    }
}
