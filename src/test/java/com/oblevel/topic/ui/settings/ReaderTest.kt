/*
 * Exercises the reading reward and the share sheet of YLWebViewActivity against TestBackend,
 * comparing the user's gold fetched through UserRepository before and after. read sends a play
 * message over the page's JS bridge and steps the main looper in 500 ms slices until the shared
 * FloatingButton progress reaches 1000. It then waits for the reward answer to reset the progress
 * to 0. share opens the sheet and taps a target by index after a manual layout. Tests first seed
 * earlier claims or load the tasks and start-up config, because the quotas and rewards come from
 * that state.
 */
package com.oblevel.topic.ui.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext
import app.bootstrap.loadStartupConfig
import app.client.core.data.account.UserRepository
import app.data.result.Result2
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.floatview.FloatingButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private val repository get() = UserRepository.getInstance()

    private fun login(): String = TestBackend.start().let { TestBackend.login().token!! }

    private fun bean(id: String, images: List<String>) = SimpleNewsBean(id, "标题$id", "摘要", "来源", "http://127.0.0.1/news/$id", "http://127.0.0.1/share/$id", images)

    private fun open(id: String, images: List<String> = listOf()) = Robolectric.buildActivity(YLWebViewActivity::class.java,
        Intent().putExtra("simpleNewsBean", bean(id, images))).setup().get()

    /** Opens the reader's share sheet and taps its target at the index. */
    private fun share(reader: YLWebViewActivity, target: Int) {
        reader.findViewById<View>(R.id.share).performClick()
        val targets = reader.shareDialog.findViewById<RecyclerView>(R.id.share_content)!!
        targets.measure(0, 0); targets.layout(0, 0, 1080, 400)
        targets.getChildAt(target).performClick()
    }

    /**
     * Fetches the gold afresh from the backend. A result that is not Success fails the cast, and a
     * missing gold value throws.
     */
    private fun gold(token: String): Long = runBlocking {
        (repository.fetchUserInfo(token, false) as Result2.Success).data.userGold!!.current!!
    }

    /** Plays the page until the float ring fills and the reward answer resets it. */
    private fun read(reader: YLWebViewActivity) {
        // currentProgress is shared static state, so it is reset before each read so that earlier
        // progress is not counted.
        FloatingButton.currentProgress = 0
        awaitMain("the float button") { reader.floatActionView.visibility == View.VISIBLE }
        reader.jsBridge.postMessage("{\"message\":\"play\"}")
        // Up to 100 steps of 500 ms looper time, which is 50 s of simulated time. A 20 ms real
        // sleep between steps gives work off the main thread time to run.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (FloatingButton.currentProgress == 1000) {
                awaitMain("the reward answer") { FloatingButton.currentProgress == 0 }
                // Cancelling the bridge's timer stops this reader from adding more progress before
                // the next reader opens.
                reader.jsBridge.cancelTimer()
                return
            }
            Thread.sleep(20)
        }
        throw AssertionError("the float ring never filled")
    }

    @Test
    fun readingFillsTheFloatAndCreditsOncePerArticleUntilTheQuotaEnds() {
        val token = login()
        // Eighteen earlier claims leave room for two credited articles: a is the nineteenth and b
        // the twentieth.
        runBlocking { for (i in 1..18) repository.claimReadReward(token, "earlier-$i", "news", 30L) }
        val start = gold(token)
        read(open("a"))
        // Each credited read adds 10 gold.
        assertEquals(start + 10, gold(token))
        // Reading the same article again must add nothing.
        read(open("a"))
        assertEquals(start + 10, gold(token))
        val last = open("b")
        read(last)
        assertEquals(start + 20, gold(token))
        // the twentieth article was the day's last: the float goes away
        assertEquals(View.GONE, last.floatActionView.visibility)
    }

    @Test
    fun eachShareFromTheReadersSheetPaysItsGoldUntilTheShareTaskIsDone() {
        val token = login()
        OblevelNewsSdk.setShareAppId("qq-app", null)
        // The share task and the start-up config must both be in the view model before any share
        // is made.
        runBlocking { loadStartupConfig(AppContext.appViewModel); AppContext.appViewModel.loadTasks() }
        fun shareTask() = AppContext.appViewModel.taskList.value?.single { it.topicId == "cd67bb48a55041e6" }
        awaitMain("the tasks and the start-up config") { shareTask() != null && AppContext.appViewModel.startupConfig.value != null }
        val start = gold(token)
        val reader = open("s")
        // the task counts three shares a day: each pays, and the third finishes it
        for (n in 1..3) {
            share(reader, 0)
            // The sheet must show 50, the gold each share pays.
            assertEquals("50", reader.shareDialog.goldText!!.text.toString())
            // After share n, the gold must equal the start plus 50 times n, which is 150 more
            // after the third. finish must be true only when n is 3.
            awaitMain("share $n paid") { gold(token) == start + 50L * n && shareTask()!!.finish == (n == 3) }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps that can be recycled, as on a device
    fun twoWeChatSharesInARowBothGoToWeChat() {
        TestBackend.startAgreed()
        TestBackend.login()
        OblevelNewsSdk.setShareAppId(null, "wx-app")
        val app = RuntimeEnvironment.getApplication()
        // Registering a package named com.tencent.mm makes the app find WeChat installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        // The image URL points at the local test server's port, so the share picture is loaded
        // from it.
        val reader = open("w", listOf("http://127.0.0.1:${TestBackend.server.port()}/static/w.png"))
        val sent = mutableListOf<Intent>()
        for (target in 0..1) {
            share(reader, target)
            awaitMain("the share sent to WeChat") {
                // Drains every activity started so far into sent. The number aimed at the WeChat
                // package must equal the shares made so far, which is target + 1.
                generateSequence { shadowOf(app).nextStartedActivity }.forEach { sent += it }
                sent.count { it.component?.packageName == "com.tencent.mm" } == target + 1
            }
        }
        // Stops the SDKs at the end of this test, which started the backend with startAgreed.
        TestBackend.stopSdks()
    }
}
