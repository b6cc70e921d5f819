/*
 * Robolectric tests of process-wide app state against TestBackend's server. They check that SDK
 * start-up waits for the stored agreement flag, that an SMS login fills appViewModel and a logout
 * empties it, that the read-reward date is written only on the twentieth claim, that channel names
 * switch review mode, and that the startup config falls back from the server to a cached copy and
 * then to the bundled one. The tests share AppContext singletons and one server, so several of
 * them undo what they change (isReview, refused calls, started SDKs) before they end.
 */
package app.bootstrap

import android.os.Looper
import app.client.core.data.account.UserRepository
import app.util.AppInitializer
import app.util.WeChatShare
import com.oblevel.topic.TopicApplication
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import umeng.push.PushState

@RunWith(RobolectricTestRunner::class)
class AppStateTest {

    @Test
    fun theAppStartsAndItsSdksWaitForTheUsersAgreement() {
        TestBackend.server // the SDKs it starts talk to stubs/server
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TopicApplication)
        // The Application that Robolectric builds is the same object AppContext hands out, so the
        // AppContext state read here belongs to this app.
        assertSame(app, AppContext.getInstance())
        try {
            // Before the flag is stored, initialisation has not run: WeChatShare.api and
            // PushState.deviceToken are still null.
            assertFalse(AppInitializer.hasAgreed())
            assertFalse(AppInitializer.initialized)
            assertNull(WeChatShare.api)
            assertNull(PushState.deviceToken)
            // apply() updates the in-memory preferences at once, so initSdks sees
            // information_agree as true even if the disk write is still pending.
            AppContext.configPrefs.edit().putBoolean("information_agree", true).apply()
            AppInitializer.initSdks(app)
            assertTrue(AppInitializer.initialized)
            assertNotNull(WeChatShare.api)
            assertNotNull(PushState.deviceToken)
        } finally {
            // Runs even when an assertion fails, so SDKs started here don't carry into later
            // tests.
            TestBackend.stopSdks()
        }
    }

    @Test
    fun smsLoginStoresTheUserThenSignInfoAndTasksLoadAndLogoutClearsThem() = runBlocking<Unit> {
        TestBackend.start()
        val repository = UserRepository.getInstance()
        val viewModel = AppContext.appViewModel
        // 139 followed by nanoTime % 100_000_000 padded to eight digits: a remainder of 4321 gives
        // "13900004321". A new number on each run keeps this account apart from the ones other
        // tests create on the same server.
        val phone = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        repository.sendVerifyCode(phone, "login")
        // lastSmsCode returns the code the server issued to this phone in the previous call.
        repository.loginWithAccount(phone, TestBackend.server.lastSmsCode(phone))
        // The login stores the user asynchronously, so the test waits until loggedInUser is set
        // before reading it.
        awaitMain("the stored user") { viewModel.loggedInUser.value != null }
        val user = viewModel.loggedInUser.value!!
        assertEquals(phone, user.phone)
        assertTrue(repository.dirty)

        // The check-in is recorded before loadSignInfo reads it back, which is what lets
        // todaySigned be asserted below.
        repository.checkIn(user.token, 10)
        viewModel.loadSignInfo()
        viewModel.loadTasks()
        awaitMain("sign info and tasks") {
            // The wait ends only once both loads have delivered: sign info in SUCCESS state and a
            // non-empty task list.
            viewModel.signInState.value?.status == LoadStatus.SUCCESS && !viewModel.taskList.value.isNullOrEmpty()
        }
        // the server's Date header says that today's sign-in is done
        assertTrue(viewModel.signInState.value!!.info!!.todaySigned)

        repository.logout(user.token, user.phone)
        // Logout must clear both the user and the task list; taskList.value!! relies on the task
        // load above having set the list.
        awaitMain("the cleared user") { viewModel.loggedInUser.value == null && viewModel.taskList.value!!.isEmpty() }
        assertFalse(repository.dirty)
    }

    @Test
    fun theReadRewardDateIsKeptOnceTheDailyQuotaIsUsed() = runBlocking<Unit> {
        TestBackend.start()
        val repository = UserRepository.getInstance()
        val phone = "137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        repository.sendVerifyCode(phone, "login")
        val token = (repository.loginWithAccount(phone, TestBackend.server.lastSmsCode(phone))
            as app.data.result.Result2.Success).data.token!!
        // Seconds since the epoch, used as the same timestamp for all 20 claims.
        val now = System.currentTimeMillis() / 1000
        // Claims 1 to 19 stay within the daily quota, so READ_REWARD_DATE is still absent; claim
        // 20 uses up the quota and the date is stored.
        for (read in 1..19) {
            repository.claimReadReward(token, "article-$read", "news", now)
        }
        assertNull(AppContext.sharedPreferences.getString("READ_REWARD_DATE", null))
        repository.claimReadReward(token, "article-20", "news", now)
        // dialogSlot holds the day taken from the server, so the stored date follows the server's
        // clock rather than the device's.
        assertEquals(AppContext.dialogSlot, AppContext.sharedPreferences.getString("READ_REWARD_DATE", null))
    }

    @Test
    fun oemChannelsStartInReviewMode() {
        // isReview is global, so it is set to false first and again at the end.
        AppContext.isReview = false
        AppContext.checkReviewChannel("Official")
        assertFalse(AppContext.isReview)
        AppContext.checkReviewChannel("huawei")
        assertTrue(AppContext.isReview)
        AppContext.isReview = false
    }

    @Test
    fun theStartupConfigComesFromTheServerElseItsCachedCopyElseTheBundledOne() = runBlocking<Unit> {
        TestBackend.start()
        val home = AppContext.appViewModel
        // Idling the main looper lets queued LiveData updates land before startupConfig is read.
        fun config() = shadowOf(Looper.getMainLooper()).idle().let { home.startupConfig.value!! }
        loadStartupConfig(home)
        assertEquals("9000001", config().adverList!!.startAdver!!.slot)
        assertTrue(home.hotWords.value!!.isNotEmpty())
        // With getStartupConfig refused, the next load has to use the copy kept under
        // startup_config_v2. Once that key is removed, the third load has only the bundled config,
        // which is told apart by its searchUrl.
        TestBackend.server.refuse("getStartupConfig", true)
        try {
            loadStartupConfig(home)
            assertEquals("https://search.service.example/s?word=", config().searchUrl)
            assertEquals("YOUR_AD_SLOT_ID", config().adverList!!.startAdver!!.slot)
            // commit() writes synchronously, so the key is gone before the next load starts.
            AppContext.configPrefs.edit().remove("startup_config_v2").commit()
            loadStartupConfig(home)
            assertEquals("https://search.service.example/search?q=", config().searchUrl)
        } finally {
            // The refusal is lifted even after a failure, so later tests still reach
            // getStartupConfig.
            TestBackend.server.refuse("getStartupConfig", false)
        }
    }
}
