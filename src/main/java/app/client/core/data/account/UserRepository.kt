/*
 * Keeps one shared account layer that sends each remote user operation through
 * ApiCallHelper.safeCall and copies successful results into local storage and the shared app view
 * model. Login and profile fetches hand their results to saveLoginResult, which builds a
 * LoggedInUser and saves it through UserLocalRepository. Gold-changing calls (reading reward,
 * check-in, withdrawal) and profile edits go through updateUserField, which copies the view
 * model's current user with one field changed and saves that copy. Logout and unregister call
 * resetTasks, which wipes the stored user and posts empty task and sign-in state. The dirty flag
 * is set after each local save and cleared by resetTasks.
 */
package app.client.core.data.account

import androidx.room.CoroutinesRoom
import app.bootstrap.AppContext
import app.bootstrap.SignInfo
import app.data.result.Result2
import app.data.dao.LoggedInUserDaoImpl
import app.data.dao.LoggedInUserDeleteAllTask
import app.data.repository.AlipayAuthCall
import app.data.repository.BindAlipayTask
import app.data.repository.BindPhoneAction
import app.data.repository.BindWechatAction
import app.data.repository.CheckMissionAction
import app.data.repository.LogOffAction
import app.data.repository.LogoutTask
import app.data.repository.ReadRewardLambda
import app.data.repository.SendVerifyCodeAction
import app.data.repository.FenroniaLoginTask
import app.data.repository.SignInCall
import app.data.repository.UpdateUserInfoAction
import app.data.repository.UserInfoFetcher
import app.data.repository.UserLocalRepository
import app.data.repository.UserRepository as DataUserRepository
import app.data.repository.VerifyCodeLambda
import app.data.repository.WechatLoginTask
import app.data.repository.WithdrawApplyLambda
import app.util.ApiCallHelper
import com.oblevel.topic.data.database.OblevelTopicDatabase
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.model.BaseResponse
import com.oblevel.topic.data.model.BindAlipayResponse
import com.oblevel.topic.data.model.BindWechatResponse
import com.oblevel.topic.data.model.CheckMissionResponse
import com.oblevel.topic.data.model.GetAlipayAuthResponse
import com.oblevel.topic.data.model.ReadResponse
import com.oblevel.topic.data.model.UserResponse

class UserRepository private constructor() {
    /** 登录方式：手机 / 微信 / 闪验 */
    enum class LoginType { PHONE, WECHAT, FENRONIA }


    /**
     * The private constructor makes getInstance the only way to get a UserRepository, so the dirty
     * and registerReward state is shared by all callers.
     */
    companion object {
        /**
         * Volatile makes a write to instance by one thread visible to others, so the unlocked
         * first check in getInstance never sees a stale null after creation.
         */
        @Volatile
        private var instance: UserRepository? = null

        fun getInstance(): UserRepository =
            instance ?: synchronized(this) {
                // This is the second check, done inside the lock, so two threads that both saw
                // null on the first check still end up with a single instance.
                instance ?: UserRepository().also { instance = it }
            }
    }

    /* -------------------------- 状态字段 -------------------------- */
    var dirty: Boolean = false          // 本地是否已保存用户信息
    /**
     * This is only assigned in saveLoginResult, and only when the login response carries a
     * non-null value; nothing in this class resets it, including resetTasks.
     */
    var registerReward: Int? = null     // 首次登录奖励

    /* -------------------------- 依赖组件 -------------------------- */
    private val actionService = lazy {
        // Both dependencies are lazy, so each singleton is first resolved on the first call to its
        // getter below.
        UserLocalRepository.getInstance()
    }
    private val remoteApi =  lazy { DataUserRepository.getInstance() }

    /* -------------------------- 登录相关 -------------------------- */

    /**
     * 闪验登录
     */
    suspend fun loginWithSms(token: String): Result2<UserResponse> {
        // saveLoginResult runs on every outcome, but it ignores anything that is not a Success
        // with code 0.
        return ApiCallHelper.safeCall(
            FenroniaLoginTask(getRemoteApi(), token),
            "登录失败"
        ).also { saveLoginResult(it) }
    }

    /**
     * 微信登录
     */
    suspend fun loginAsGuest(token: String): Result2<UserResponse> {
        return ApiCallHelper.safeCall(
            WechatLoginTask(getRemoteApi(), token),
            "登录失败"
        ).also { saveLoginResult(it) }
    }

    /**
     * 账号登录
     */
    suspend fun loginWithAccount(account: String, pwd: String): Result2<UserResponse> {
        return ApiCallHelper.safeCall(
            SendVerifyCodeAction(getRemoteApi(), account, pwd),
            "登录失败"
        ).also { saveLoginResult(it) }
    }

    /* -------------------------- 阅读相关 -------------------------- */

    /**
     * 获取阅读奖励
     */
    suspend fun claimReadReward(
        token: String,
        sign: String,
        millis: String,
        time: Long
    ): Result2<ReadResponse> {
        // On a Success result, gold and date bookkeeping happen locally; a failed call changes
        // nothing. For example, gold 20 with hasNext false adds 20 gold and also records the date.
        return ApiCallHelper.safeCall(
            ReadRewardLambda(getRemoteApi(), token, sign, millis, time),
            "获取阅读奖励失败"
        ).also { result ->
            if (result is Result2.Success) {
                // A gold value of zero or less is never added to the local balance.
                if (result.data.gold > 0) {
                    updateUserField("addGold", result.data.gold)
                }

                // 金币为 0 或没有下一次时记录日期
                if (result.data.gold == 0 || !result.data.hasNext) {
                    // apply() writes the preference in the background. The stored value is
                    // AppContext.dialogSlot as it stands when this line runs.
                    AppContext.sharedPreferences.edit()
                        .putString("READ_REWARD_DATE", AppContext.dialogSlot)
                        .apply()
                }
            }
        }
    }

    /* -------------------------- 获取用户信息 -------------------------- */

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(token: String, async: Boolean): Result2<UserResponse> {
        // The async flag is sent to the server as 1 for true and 0 for false.
        val result = ApiCallHelper.safeCall(
            UserInfoFetcher(getRemoteApi(), token, if (async) 1 else 0),
            "获取用户信息失败"
        )
        // A successful fetch replaces the whole stored user, just like a login does.
        saveLoginResult(result)
        return result
    }

    /* -------------------------- 退出登录 -------------------------- */

    /**
     * 退出登录
     */
    suspend fun logout(openId: String, phone: String?): Result2<BaseResponse> {
        val result = ApiCallHelper.safeCall(
            LogoutTask(getRemoteApi(), openId, phone),
            "退出登录失败"
        )
        if (result is Result2.Success) {
            // Local data is cleared only after the server confirms; if the call fails, the stored
            // user stays in place.
            resetTasks()
        }
        return result
    }

    suspend fun resetTasks() {
        // 清空本地用户数据
        val dao = getActionService().dao as LoggedInUserDaoImpl
        // Deletes every stored LoggedInUser row through the DAO's database. The second argument
        // (true) runs the delete inside a Room transaction.
        CoroutinesRoom.execute(dao.__db, true, LoggedInUserDeleteAllTask(dao))
        dirty = false
        // postValue delivers these values on the main thread later, so observers may briefly still
        // see the old task list and sign-in state.
        AppContext.appViewModel.taskList.postValue(emptyList())

        AppContext.appViewModel.signInState.postValue(SignInfo())
    }

    /* -------------------------- 账号注销 -------------------------- */

    /**
     * 注销账户
     */
    suspend fun unregister(openId: String, phone: String?): Result2<BaseResponse> {
        val result = ApiCallHelper.safeCall(
            LogOffAction(getRemoteApi(), openId, phone),
            "注销失败"
        )
        // As with logout, local data is wiped only when the server reports success.
        if (result is Result2.Success) {
            resetTasks()  // 注销后清空本地缓存
        }
        return result
    }

    /* -------------------------- 用户信息修改 -------------------------- */

    /**
     * 修改用户信息
     * @param type 修改的字段
     * @param newValue 新值
     */
    suspend fun modifyUserInfo(
        openId: String, phone: String?, type: String, newValue: String
    ): Result2<BaseResponse> {
        val result = ApiCallHelper.safeCall(
            UpdateUserInfoAction(getRemoteApi(), openId, phone, type, newValue),
            "修改用户信息失败"
        )
        // The local copy is updated only when the call succeeds; type must be one of the keys
        // handled in updateUserField, otherwise the user is saved unchanged.
        saveUserChange(result, type, newValue)
        return result
    }

    /* -------------------------- 绑定相关 -------------------------- */

    /**
     * 绑定支付宝
     */
    suspend fun bindAlipay(
        authCode: String,
        account: String,
        nickname: String
    ): Result2<BindAlipayResponse> {
        // Each bind call and the two calls below it return the wrapped result and leave local
        // state untouched, so callers must refresh the user themselves.
        return ApiCallHelper.safeCall(
            BindAlipayTask(getRemoteApi(), authCode, account, nickname),
            "绑定支付宝失败"
        )
    }

    /**
     * 绑定微信
     */
    suspend fun bindWechat(myOpenId: String, code: String): Result2<BindWechatResponse> {
        return ApiCallHelper.safeCall(
            BindWechatAction(getRemoteApi(), myOpenId, code),
            "绑定微信失败"
        )
    }

    /**
     * 绑定手机
     */
    suspend fun bindPhone(
        openId: String,
        phone: String?,
        authToken: String,
        bindType: String,
    ): Result2<UserResponse> {
        return ApiCallHelper.safeCall(
            BindPhoneAction(getRemoteApi(), openId, phone, authToken, bindType),
            "绑定手机失败"
        )
    }

    /**
     * 获取支付宝登录参数
     */
    suspend fun getAlipayAuthParams(): Result2<GetAlipayAuthResponse> {
        return ApiCallHelper.safeCall(
            AlipayAuthCall(getRemoteApi()),
            "获取支付宝登录参数失败"
        )
    }

    /**
     * 获取验证码
     */
    suspend fun sendVerifyCode(phone: String, type: String): Result2<BaseResponse> {
        return ApiCallHelper.safeCall(
            VerifyCodeLambda(getRemoteApi(), phone, type),
            "获取验证码失败"
        )
    }

    /* -------------------------- 签到 -------------------------- */

    /**
     * 签到，成功后本地增加 gold 金币
     */
    suspend fun checkIn(openId: String, gold: Int): Result2<BaseResponse> {
        val result = ApiCallHelper.safeCall(
            SignInCall(getRemoteApi(), openId),
            "签到失败"
        )
        if (result is Result2.Success) {
            // The gold amount comes from the caller, not from the server response.
            updateUserField("addGold", gold)
        }
        return result
    }

    /* -------------------------- 任务检查 -------------------------- */

    /**
     * 检查任务，次数用完时把对应任务标记为完成
     */
    suspend fun checkMission(
        openId: String, phone: String?, sign: String, taskId: String
    ): Result2<CheckMissionResponse> {
        val result = ApiCallHelper.safeCall(
            CheckMissionAction(getRemoteApi(), openId, phone, sign),
            "检查任务失败"
        )
        if (result is Result2.Success) {
            val response = result.data
            val viewModel = AppContext.appViewModel
            // A task counts as finished only when status is 1 and remainCount is present and at
            // most zero. For example, status 1 with remainCount 0 marks it; remainCount null
            // leaves it as is.
            if (response.status == 1 && response.remainCount != null && response.remainCount!! <= 0) {
                // With no task list loaded yet, there is nothing to mark, so the result is
                // returned right away.
                val list = viewModel.taskList.value ?: return result
                // The task is matched by topicId against taskId; if no task matches (idx -1), the
                // list is not posted.
                val idx = list.indexOfFirst { it.topicId == taskId }
                if (idx >= 0) {
                    val updated = list[idx].copy(finish = true)
                    // A new list is built instead of changing the old one in place, so observers
                    // of taskList receive a different instance.
                    val newList = list.toMutableList().also { it[idx] = updated }
                    viewModel.taskList.postValue(newList)
                }
            }
        }
        return result
    }

    /* -------------------------- 提现 -------------------------- */

    /**
     * 申请提现
     */
    suspend fun withdraw(openId: String, amount: Int, account: String): Result2<BaseResponse> {
        val result = ApiCallHelper.safeCall(
            WithdrawApplyLambda(getRemoteApi(), openId, amount, account),
            "提现申请失败"
        )
        if (result is Result2.Success) {
            // 本地同步减少 amount * 1000 金币
            updateUserField("addGold", -amount * 1000)
        }
        return result
    }

    /**
     * 保存用户数据修改
     */
    suspend fun saveUserChange(
        result: Result2<BaseResponse>,
        type: String,
        newValue: Any
    ) {
        if (result is Result2.Success) {
            updateUserField(type, newValue)
        }
    }

    /* -------------------------- 用户数据持久化 -------------------------- */
    suspend fun updateUserField(field: String, newValue: Any) {
        // The change is based on the user held in the view model, not on the stored row; with no
        // logged-in user, nothing is saved and dirty stays as it was.
        val current = AppContext.appViewModel.loggedInUser.value ?: return
        // Each key casts newValue to the type that field needs, so a value of the wrong type
        // throws ClassCastException. A key not listed here saves the user unchanged. For addGold,
        // current 1200 and today 300 plus 50 become 1250 and 350; a null userGold, current or
        // today stays null.
        val updated = when (field) {
            "nickname" -> current.copy(name = newValue as String)
            "realname" -> current.copy(realname = newValue as String)
            "phone" -> current.copy(phone = newValue as String)
            "wxNickName" -> current.copy(wxNickName = newValue as String)
            "alipayNickName" -> current.copy(alipayNickName = newValue as String)
            "masterNickName" -> current.copy(masterNickName = newValue as String)
            "avatar" -> current.copy(avatar = newValue as String)
            "userGold" -> current.copy(userGold = newValue as LoggedInUser.UserGold)
            "userGold.today" -> current.copy(
                userGold = current.userGold?.copy(today = newValue as Long)
            )

            "userGold.current" -> current.copy(
                userGold = current.userGold?.copy(current = newValue as Long)
            )

            "addGold" -> current.copy(
                userGold = current.userGold?.let { gold ->
                    gold.copy(
                        current = gold.current?.plus(newValue as Int),
                        today = gold.today?.plus(newValue as Int)
                    )
                }
            )

            else -> current
        }
        getActionService().saveUser(updated)
        // Set after every save made here, including saves that changed no field.
        dirty = true
    }

    suspend fun saveLoginResult(result: Result2<UserResponse>) {
        // Failed calls, and successful calls whose code is not 0, leave local data as it is.
        if (result !is Result2.Success) {
            return
        }
        val data = result.data
        if (data.code != 0) return
        /* token 兜底 */
        val token = data.token ?: AppContext.appViewModel.loggedInUser.value?.token
        ?: run {
            // With no token from the response or from the current user, the stored user is wiped,
            // the task and sign-in state are reset, and nothing is saved.
            resetTasks()
            return
        }

        /* 写入本地 */
        val user = LoggedInUser(
            id = data.id,
            name = data.name,
            realname = data.realname,
            token = token,
            avatar = data.avatar,
            phone = data.phone,
            inviteCode = data.inviteCode,
            registerTime = data.registerTime,
            wxNickName = data.wxNickName,
            alipayNickName = data.alipayNickName,
            masterNickName = data.masterNickName,
            userGold = data.userGold,
            userType = data.userType
        )
        // The saved user is built from the response, with only the token possibly taken from the
        // previous user, so local-only field changes made earlier are replaced.
        getActionService().saveUser(user)


        /* 首登奖励 */
        if (data.registerReward != null) {
            // A response without a reward keeps any value set earlier instead of clearing it.
            registerReward = data.registerReward
        }
        dirty = true
    }

    /* -------------------------- 辅助获取器 -------------------------- */
    fun getActionService(): UserLocalRepository =
        actionService.value

    fun getRemoteApi(): DataUserRepository =
        remoteApi.value

    /**
     * Each access asks OblevelTopicDatabase.getInstance for the database; nothing is cached in
     * this class.
     */
    val database: OblevelTopicDatabase
        get() = OblevelTopicDatabase.getInstance(AppContext.appContext)


}
