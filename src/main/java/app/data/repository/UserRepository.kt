/*
 * Holds the Retrofit service for user endpoints and turns server result codes into navigation.
 * login and the task classes that receive this repository, such as LogOffAction, call the service
 * and send non-zero codes through navigateOnAuthError. Callers share one instance through
 * getInstance.
 */
package app.data.repository

import app.bootstrap.AppContext
import app.data.result.Result2
import app.client.core.data.account.UserRepository.LoginType
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.api.OblevelTopicService
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.utils.arouter.UserService
import retrofit2.Retrofit

class UserRepository {
    companion object {
        @Volatile
        private var instance: UserRepository? = null

        /**
         * Uses the same double-checked locking as UserLocalRepository, so every caller of
         * getInstance shares one service.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: UserRepository().also { instance = it }
        }
    }

    /**
     * Built on first use from AppContext's HTTP client and converter, so both must be ready before
     * the first request.
     */
    val service by lazy {
        Retrofit.Builder()
            .baseUrl(OblevelTopicService.baseUrl)
            .client(AppContext.okHttpClient)
            .addConverterFactory(AppContext.retrofit)
            .build()
            .create(OblevelTopicService::class.java)
    }

    /**
     * Returns true when the code led to navigation; null or unlisted codes fall to else and return
     * false. The user service is looked up through ARouter before the when, for every code.
     */
    fun navigateOnAuthError(code: Int?, msg: String?): Boolean {
        val userService = ARouter.getInstance().build("/service/user").navigation() as UserService
        return when (code) {
            -2001 -> {
                ARouter.getInstance().build("/app/login")
                    .withString("reason", "token_invalid")
                    .navigation()
                userService.notifyUser(code, msg, false)
                true
            }

            -2002 -> {
                ARouter.getInstance().build("/app/login")
                    .withString("reason", "user_banned")
                    .navigation()
                userService.notifyUser(code, msg, true)
                true
            }

            -2003 -> {
                ARouter.getInstance().build("/app/login")
                    .withString("reason", "user_cancel")
                    .navigation()
                userService.notifyUser(code, msg, false)
                true
            }

            -1006 -> {
                // Unlike the three login redirects, -1006 opens the main screen's profile tab with
                // outDate and the message, and does not notify the user service.
                ARouter.getInstance().build("/app/main")
                    .withString("tab", "profile")
                    .withBoolean("outDate", true)
                    .withString("errorMsg", msg)
                    .navigation()
                true
            }

            else -> false
        }
    }

    suspend fun submitAppeal(id: String, reason: String, detail: String) =
        AppealSubmitLambda(this, id, reason, detail)()

    suspend fun login(type: LoginType, loginRequest: OblevelTopicRequest): Result2<UserResponse> {
        val response = when (type) {
            LoginType.PHONE -> service.loginVerifyCode(loginRequest)
            LoginType.WECHAT -> service.loginWechat(loginRequest)
            LoginType.FENRONIA -> service.login253(loginRequest)
        }
        if (response.isSuccessful) {
            val data = response.body()
            if (data != null && data.code == 0) {
                return Result2.Success(data = data)
            } else if (data == null || data.code != -2003) { // 账号注销不做处理
                navigateOnAuthError(data?.code, data?.msg)
            }
            return Result2.Error(errorMessage = data?.msg ?: "登录失败", code = data?.code)
        } else {
            return Result2.Error(errorMessage = "登录失败，请检查网络", code = -1)
        }
    }

    /**
     * Null ids become an empty string before the task runs.
     */
    suspend fun createMission(token: String, userId: String?, taskId: String) =
        MissionCreateLambda(this, token, userId ?: "", taskId)()

    suspend fun completeMission(token: String, userId: String?, missionId: String?) =
        MissionCompleteLambda(this, token, userId ?: "", missionId ?: "")()
}
