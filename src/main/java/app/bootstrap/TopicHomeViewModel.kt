/*
 * Holds the home screen's state in LiveData and AtomicBoolean fields and fills it from network
 * calls. The sign-info, task and sign-in calls read the token from loggedInUser, which Room
 * refreshes from the first logged_in_user row. They return early while no user is loaded. The
 * flagged loaders take their own AtomicBoolean with getAndSet(true) and clear it when finished,
 * send requests through ApiCallHelper.safeCall, and post results to LiveData fields. The
 * non-suspend entry points start their own work on GlobalScope, while the suspend loaders run in
 * whatever coroutine the caller provides.
 */
package app.bootstrap

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery

import com.chuanglan.fenronia_sdk.OneKeyLoginManager
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.model.SignInfoResponse
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.data.model.UpdateResponse

import app.client.core.data.account.UserRepository
import app.data.dao.LoggedInUserDaoImpl
import app.data.dao.LoggedInUserQueryTask
import app.data.repository.HotWordCall
import app.data.repository.FetchSignInfo
import app.data.repository.FetchTaskList
import app.data.repository.FetchUpdateInfo
import app.data.repository.UserRepository as RemoteDataSource
import app.data.result.Result2
import app.util.ApiCallHelper
import fenronia.auth.AuthResultContinuation

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class TopicHomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both repositories are resolved lazily through getInstance, so nothing is fetched until a
     * method first needs it.
     */
    private val repositoryLazy = lazy { UserRepository.getInstance() }
    val dataSourceLazy: Lazy<RemoteDataSource> =
        lazy { RemoteDataSource.getInstance() }

    /**
     * These flags guard against a second call starting while one is running. getAndSet(true)
     * returns true if a call is already in progress, and that caller returns at once. The owning
     * method sets the flag back to false when it finishes.
     */
    private val isSigning = AtomicBoolean(false)
    private val isCheckingPhone = AtomicBoolean(false)
    private val isLoadingTasks = AtomicBoolean(false)
    private val isLoadingSign = AtomicBoolean(false)
    
    // 启动数据状态
    var bindInvite: StartupConfigResponse.BindInvite? = null
    var hasPendingSign = false
    
    /**
     * The LiveData comes from Room's invalidation tracker on the logged_in_user table, so
     * LoggedInUserQueryTask runs the query again whenever that table changes. LIMIT 1 means it
     * exposes at most one row. Its value stays null until the query has produced a result.
     */
    val loggedInUser: LiveData<LoggedInUser> = run {
        val dao = getRepository().database.loggedInUserDao() as LoggedInUserDaoImpl
        // The query is acquired with zero bind arguments because the SQL has no placeholders.
        val query = RoomSQLiteQuery.acquire(
            "SELECT `userGold_current`, `userGold_today`, `logged_in_user`.`id` AS `id`, `logged_in_user`.`name` AS `name`, `logged_in_user`.`realname` AS `realname`, `logged_in_user`.`token` AS `token`, `logged_in_user`.`avatar` AS `avatar`, `logged_in_user`.`mobile` AS `mobile`, `logged_in_user`.`inviteCode` AS `inviteCode`, `logged_in_user`.`registerTime` AS `registerTime`, `logged_in_user`.`wxNickName` AS `wxNickName`, `logged_in_user`.`alipayNickName` AS `alipayNickName`, `logged_in_user`.`masterNickName` AS `masterNickName`, `logged_in_user`.`userType` AS `userType` FROM logged_in_user LIMIT 1",
            0
        )
        dao.__db.invalidationTracker
            .createLiveData(arrayOf("logged_in_user"), false, LoggedInUserQueryTask(dao, query))
    }
    val phoneVerified = MutableLiveData(false)
    val exitApp = AtomicBoolean(false)
    val taskList = MutableLiveData<List<TaskItem>>()
    val signInState = MutableLiveData<SignInfo>(SignInfo())
    val updateResult = MutableLiveData<UpdateResponse?>()
    
    val hotWords = MutableLiveData<List<String>?>()
    val startupConfig = MutableLiveData<StartupConfigResponse?>()
    val networkError = MutableLiveData<Boolean>()
    val lastRead = MutableLiveData<String?>()

    suspend fun loadHotWords() {
        // Only a null or empty list triggers a fetch. An empty server reply is never posted, so a
        // later call will try again.
        if (!hotWords.value.isNullOrEmpty()) return
        
        val result = ApiCallHelper.safeCall(HotWordCall(dataSourceLazy.value), "获取热词列表失败")
        if (result is Result2.Success) {
            val webData = result.data
            if (!webData.wordList.isNullOrEmpty()) {
                hotWords.postValue(webData.wordList)
            }
        }
    }

    /**
     * 一键登录
     * */
    fun verifyPhone() {
        // There are two guards. An already verified phone is never checked again, and the
        // AtomicBoolean stops a second lookup while one is pending.
        if (phoneVerified.value == true) return
        if (isCheckingPhone.getAndSet(true)) return
        GlobalScope.launch(Dispatchers.IO) {
            // suspendCoroutine turns the callback from getPhoneInfo into a suspended Int result.
            // The callback wrapper receives both the continuation and a fresh resumed flag.
            val code = suspendCoroutine<Int> { continuation ->
                Log.e("Fenronia", "getPhoneInfo")
                val resumed = AtomicBoolean(false)
                OneKeyLoginManager.getInstance().getPhoneInfo(AuthResultContinuation(resumed, continuation))
            }
            // The flag is cleared before the result is posted, so a failed check can be retried at
            // once.
            isCheckingPhone.set(false)
            // Only the result code 1022 counts as verified. Any other code posts false.
            if (code == 1022) {
                phoneVerified.postValue(true)
            } else {
                phoneVerified.postValue(false)
            }
        }
    }


    /**
     * 加载签到信息
     * */
    suspend fun loadSignInfo(useLocalCache: Boolean = false) {
        val token = loggedInUser.value?.token ?: return
        if (isLoadingSign.getAndSet(true)) return
        // The PROCESSING state is copied from the current state when there is one, so earlier info
        // stays visible while the reload runs.
        signInState.postValue(
            signInState.value?.copy(status = LoadStatus.PROCESSING) ?: SignInfo(LoadStatus.PROCESSING)
        )
        val result = ApiCallHelper.safeCall(
            FetchSignInfo(getRepository().getRemoteApi(), token),
            "获取签到信息失败"
        )
        if (result is Result2.Success) {
            val webData = result.data
            // A reply is used only if it has at least seven config entries and periodSign is at
            // most seven. For example, periodSign 8 posts FAILED even on a successful call.
            if (webData.configList.size >= 7 && webData.periodSign <= 7) {
                val count = webData.periodSign
                val total = webData.totalSign
                // signToday is true only when AppContext.dialogSlot equals the lastDate field of
                // the reply.
                val signToday =
                    AppContext.dialogSlot == webData.lastDate
                val signList = webData.configList
                val nextSignList = webData.nextConfigList
                val level = webData.level
                val condition = webData.condition
                val nextLevel = webData.nextLevel
                val info = SignInfo.Info(
                    useLocalCache,
                    count,
                    total,
                    signToday,
                    signList,
                    nextSignList,
                    SignInfoResponse.Level(level, condition),
                    nextLevel
                )
                signInState.postValue(SignInfo(LoadStatus.SUCCESS, info))
            } else {
                signInState.postValue(SignInfo(LoadStatus.FAILED))
            }
        } else if (result is Result2.Error) {
            signInState.postValue(SignInfo(LoadStatus.FAILED))
        }
        isLoadingSign.set(false)
    }

    /**
     * 检查更新
     * */
    fun checkUpdate(tag: Int) {
        // The request runs on GlobalScope, and the result is then handled on Main, so updateResult
        // can be set directly instead of posted.
        GlobalScope.launch {
            val result = ApiCallHelper.safeCall(FetchUpdateInfo(dataSourceLazy.value), "检查更新失败")
            withContext(Dispatchers.Main) {
                if (result is Result2.Success) {
                    val update = result.data
                    // A null type means there is no update. Only tag 2 shows toasts, both for
                    // "already latest" and for errors, so any other tag checks silently.
                    if (update.type != null) {
                        update.tag = tag
                        updateResult.value = update
                    } else if (tag == 2) {
                        ApiCallHelper.showToast(getApplication(), "当前已是最新版本")
                    }
                } else if (result is Result2.Error && tag == 2) {
                    ApiCallHelper.showToast(getApplication(), result.errorMessage)
                }
            }
        }
    }

    /**
     * 加载任务列表
     * */
    suspend fun loadTasks() {
        val token = loggedInUser.value?.token ?: return
        if (isLoadingTasks.getAndSet(true)) return
        val repository = getRepository()
        // The id is read again from the same LiveData as the token, so it could be null if the
        // user row changed in between.
        val userId = loggedInUser.value?.id
        val result = ApiCallHelper.safeCall(
            FetchTaskList(repository.getRemoteApi(), token, userId),
            "获取任务列表失败"
        )
        if (result is Result2.Success) {
            val webData = result.data
            // An empty or null topic list keeps the previous list. Any result that is not a
            // success raises networkError.
            if (!webData.topicList.isNullOrEmpty()) {
                taskList.postValue(webData.topicList)
            }
        } else networkError.postValue(true)
        isLoadingTasks.set(false)
    }

    suspend fun signIn(isRetry: Boolean) {
        val user = loggedInUser.value
        val token = user?.token ?: return
        if (isSigning.getAndSet(true)) return
        // Sign-in only asks the repository to fetch user info and posts nothing itself. The
        // isSigning flag keeps two fetches from running at once.
        getRepository().fetchUserInfo(token, isRetry)
        isSigning.set(false)
    }

    /**
     * 把任务置成已完成
     * */
    fun markTaskDone(taskId: String) {
        // This works on the current value of taskList. With no list, or no task matching topicId,
        // nothing happens. Otherwise one item is replaced in a copy, for example index 2 gets
        // finish = true, and the new list is posted.
        val list = taskList.value ?: return
        val idx = list.indexOfFirst { it.topicId == taskId }
        if (idx >= 0) {
            val updatedItem = list[idx].copy(finish = true)
            val newList = list.toMutableList().apply { this[idx] = updatedItem }
            taskList.postValue(newList)
        }
    }

    /**
     * 加载启动配置
     * */
    fun getStartup() {
        // The view model itself is handed to loadStartupConfig on GlobalScope.
        GlobalScope.launch { loadStartupConfig(this@TopicHomeViewModel) }
    }

    /**
     * 上报活跃
     * */
    fun active(type: Int) {
        GlobalScope.launch {
            ApiCallHelper.safeApiCall({
                // The token may be null here, because this call does not return early without a
                // user.
                val request = OblevelTopicRequest.createSigned(token = loggedInUser.value?.token, type = type.toString())
                val body = dataSourceLazy.value.service.active(request).body()
                // Only body code 0 counts as success. A missing body or any other code becomes an
                // Error carrying the server's msg or a default message. The result is never used
                // by the caller.
                if (body?.code == 0) Result2.Success(body) else Result2.Error(body?.msg ?: "上报活跃失败", -1)
            }, "上报活跃失败")
        }
    }

    private fun getRepository() = repositoryLazy.value

    /** The user's account flags from the server (real-name verified, push, notice). */
    val userMessage = MutableLiveData<com.oblevel.topic.data.model.UserResponse.Message?>()

    /** The user's read count and today's read gold, from the read-details list's first page. */
    val readSummary = MutableLiveData<com.oblevel.topic.data.model.ReadInfo?>()
}
