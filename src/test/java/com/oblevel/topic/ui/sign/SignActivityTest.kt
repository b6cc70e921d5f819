package com.oblevel.topic.ui.sign

import android.content.Intent
import android.widget.TextView
import app.bootstrap.AppContext
import app.core.shared.widget.popup.LevelTipPopup
import com.fenvezo.polyunion.view.AdView
import com.fenvezo.polyunion.view.InitSDKConfig
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.RewardDialog
import com.oblevel.topic.view.SignStatementDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignActivityTest {

    private fun offer() = ShadowDialog.getShownDialogs().filterIsInstance<RewardDialog>().lastOrNull { it.isShowing }

    private fun gold() = AppContext.appViewModel.loggedInUser.value!!.userGold!!.current ?: 0L

    @Test
    fun signShowsTheWeekSignsTodayAndTheVideoAddsItsReward() {
        val app = TestBackend.start()
        AdView.initSDK(app, InitSDKConfig.Builder().AppId("fz-001").TTAppName("Oblevel Topic").build())
        TestBackend.login()
        // The video offer after signing needs the video task: the list is loaded first, as the
        // page's task list does, so the sign result does not race it.
        runBlocking { AppContext.appViewModel.loadTasks() }
        awaitMain("the tasks") { !AppContext.appViewModel.taskList.value.isNullOrEmpty() }
        val before = gold()
        val activity = Robolectric.buildActivity(SignActivity::class.java, Intent().putExtra("source", "profile")).setup().get()
        assertEquals("profile", activity.source)

        // The page opens on an unsigned day: the week from the sign info, then today signed (day 1: 10 + 0).
        awaitMain("today's sign-in") { AppContext.appViewModel.signInState.value?.info?.todaySigned == true && gold() == before + 10 }
        assertEquals(7, activity.signAdapter!!.itemCount)
        val day4 = activity.mRecyclerView.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(listOf("4天", "40", "+10"), listOf(R.id.day_text, R.id.gold_text, R.id.extra_gold_text).map { day4.findViewById<TextView>(it).text.toString() })
        assertEquals("1天", activity.signDaysTextView.text.toString())
        assertEquals("LV1", activity.mCurrentLevelTextView.text.toString())

        // Signed with the video task open: a dialog offers it and the button turns to watch-a-video.
        awaitMain("the video offer") { activity.mSignButton.text.toString() == "看视频再领取100金币" && offer() != null }
        assertTrue(activity.mSignButton.isEnabled)
        val offer = offer()!!
        assertEquals("签到成功，看视频再领金币", offer.findViewById<TextView>(R.id.sub_title).text.toString())
        offer.cancel()
        activity.mSignButton.performClick()
        awaitMain("the video's reward") { gold() == before + 10 + 100 }

        // The next level names its further condition in a tip; the statement opens its dialog.
        activity.mNextLevelTextView.performClick()
        val tip = shadowOf(activity.application).latestPopupWindow as LevelTipPopup
        assertEquals("· 当日阅读5篇新闻", tip.conditionTextView.text.toString().trim())
        activity.findViewById<TextView>(R.id.statementTextView).performClick()
        assertTrue((ShadowDialog.getLatestDialog() as SignStatementDialog).isShowing)
    }
}
