package app.data.repository

import androidx.paging.PagingSource
import app.bootstrap.AppContext
import app.data.result.Result2
import com.oblevel.topic.data.model.UserResponse
import com.oblevel.topic.testing.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's remote calls (the app/data/repository tasks) against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class RemoteCallsTest {
    private lateinit var remote: UserRepository

    @Before
    fun setUp() {
        TestBackend.start()
        remote = UserRepository.getInstance()
    }

    private var phones = 13800000000L

    private fun newPhone() = (phones++ + (System.nanoTime() % 100000) * 1000).toString()

    private fun <T : Any> success(result: Result2<T>): T {
        assertTrue(result.toString(), result is Result2.Success)
        return (result as Result2.Success).data
    }

    private fun error(result: Result2<*>): Result2.Error {
        assertTrue(result.toString(), result is Result2.Error)
        return result as Result2.Error
    }

    private suspend fun login(phone: String = newPhone()): UserResponse {
        success(VerifyCodeLambda(remote, phone, "login")())
        return success(SendVerifyCodeAction(remote, phone, TestBackend.server.lastSmsCode(phone))())
    }

    @Test
    fun smsLoginNeedsTheCodeTheServerSent() = runBlocking<Unit> {
        val phone = newPhone()
        success(VerifyCodeLambda(remote, phone, "login")())
        val wrong = if (TestBackend.server.lastSmsCode(phone) == "000000") "111111" else "000000"
        error(SendVerifyCodeAction(remote, phone, wrong)())
        val user = success(SendVerifyCodeAction(remote, phone, TestBackend.server.lastSmsCode(phone))())
        assertNotNull(user.token)
        assertEquals(phone, user.phone)
    }

    @Test
    fun anUnknownTokenGivesTheCodeThatOpensLogin() = runBlocking<Unit> {
        assertEquals(-2001, error(FetchSignInfo(remote, "no-such-token")()).code)
    }

    @Test
    fun signInCountsOnceADayOnTheServersDate() = runBlocking<Unit> {
        val token = login().token!!
        success(SignInCall(remote, token)())
        error(SignInCall(remote, token)())
        val info = success(FetchSignInfo(remote, token)())
        assertEquals(1, info.periodSign)
        // ServerTimeInterceptor keeps the server's Date header as the day that "signed today" uses
        assertEquals(AppContext.dialogSlot, info.lastDate)
    }

    @Test
    fun aMissionIsCreatedAndCompletedOnce() = runBlocking<Unit> {
        val user = login()
        val task = success(FetchTaskList(remote, user.token, null)()).topicList!!.first { !it.finish }
        error(MissionCreateLambda(remote, user.token!!, user.id, "no-such-task")())
        val mission = success(MissionCreateLambda(remote, user.token!!, user.id, task.topicId)())
        assertEquals(3, mission.status)
        success(MissionCompleteLambda(remote, user.token!!, user.id, mission.missionId)())
        assertEquals(-3102, error(MissionCompleteLambda(remote, user.token!!, user.id, mission.missionId)()).code)
    }

    @Test
    fun readRewardsStopAtTheDailyQuota() = runBlocking<Unit> {
        val token = login().token!!
        val now = System.currentTimeMillis() / 1000
        val rewards = (1..21).map { success(ReadRewardLambda(remote, token, "article-$it", "news", now)()) }
        assertTrue(rewards[0].gold > 0 && rewards[0].hasNext)
        assertFalse(rewards[19].hasNext)
        assertEquals(0, rewards[20].gold)
    }

    @Test
    fun withdrawChecksTheBalanceThenListsTheApplication() = runBlocking<Unit> {
        val user = login()
        val token = user.token!!
        assertEquals(-3001, error(WithdrawApplyLambda(remote, token, 5, "alipay")()).code)
        success(UpdateUserInfoAction(remote, token, user.id, "realname", "张三")())
        success(BindAlipayTask(remote, token, "reader@example.com", "auth-code")())
        TestBackend.server.credit(user.phone!!, 9000)
        success(WithdrawApplyLambda(remote, token, 1, "alipay")())
        val page = WithdrawRecordPagingSource(token, remote)
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1), page.data.map { it.cash })
    }

    @Test
    fun anInviteCodeLinksTheFriendIntoTheInvitersLists() = runBlocking<Unit> {
        val inviter = login()
        // one more friend than the server's page of 20, so the list goes on to a second page
        val friends = (1..21).map { login() }
        friends.forEach { success(BindInviteCodeTask(remote, it.token!!, it.name, inviter.inviteCode)()) }
        success(InviteInfoCall(remote, inviter.token!!, inviter.id)())
        val source = InviteListPagingSource(inviter.token, remote) {}
        val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        val next = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(friends.map { it.id }, (first.data + next.data).map { it.userId })
        assertEquals(null, next.nextKey)
    }

    @Test
    fun feedbackAndAppealsAreStored() = runBlocking<Unit> {
        success(FeedbackAction(remote, login().token!!, "文章加载慢")())
        success(AppealSubmitLambda(remote, "13800000000", "账号被封", "没有违规")())
    }

    @Test
    fun startupConfigAndUpdateInfoComeFromTheServer() = runBlocking<Unit> {
        assertFalse(success(FetchStartupConfig(remote)()).hotWordList.isNullOrEmpty())
        assertEquals("tip", success(FetchUpdateInfo(remote)()).type)
    }
}
