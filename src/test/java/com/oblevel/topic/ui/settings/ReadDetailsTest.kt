/*
 * Claims three read rewards through UserRepository for the logged-in token, then opens
 * ReadDetailsActivity. Checks that the screen lists three read rows, shows the read count and
 * today's gold in its summary, hides the empty hint and shows the reading task.
 */
package com.oblevel.topic.ui.settings

import android.view.View
import app.client.core.data.account.UserRepository
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadDetailsTest {
    private val repository get() = UserRepository.getInstance()

    private fun login(): String = TestBackend.start().let { TestBackend.login().token!! }

    @Test
    fun readArticlesShowAsCountGoldAndRewardRows() {
        val token = login()
        // the reader's reward path, once per article
        runBlocking { for (i in 1..3) repository.claimReadReward(token, "article-$i", "news", 30L) }
        val screen = Robolectric.buildActivity(ReadDetailsActivity::class.java).setup().get()
        awaitMain("the read rows") { screen.mReadListAdapter.itemCount == 3 }
        awaitMain("the read summary") { screen.mReadNum.text.toString() == "已读 3 篇" }
        assertEquals("今日 30 金币", screen.mTodayGold.text.toString())
        assertEquals(View.GONE, screen.mHintView.visibility)
        // the reading task shows in the task section
        awaitMain("the reading task") { screen.mTaskUi.visibility == View.VISIBLE }
        assertEquals("阅读资讯", screen.mReadTaskAdapter.items.single().name)
    }
}
