/*
 * Tests the invite screens against the stub server: InviteActivity with its tiers tab, the friends
 * and contribution pages, and the previous period's screen. Each test starts the backend itself
 * and logs in fresh numbers. invite() builds the activity and waits until the reward header or the
 * hint view shows. masterWithFriend logs in an inviter and an invitee and returns a function that
 * binds the invitee's code, so a test can bind before or after a screen loads. stage is the
 * current year and month in the form yyyy-MM, the key the period screens take.
 */
package com.oblevel.topic.ui.invite

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.client.core.data.account.UserRepository
import com.oblevel.topic.R
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.testing.RouteCatcher
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.testing.tap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import app.data.repository.UserRepository as Remote

@RunWith(RobolectricTestRunner::class)
class InviteTest {
    /**
     * LocalDate.toString() is ISO yyyy-MM-dd, so the first seven characters keep the year and
     * month.
     */
    private val stage = LocalDate.now().toString().substring(0, 7)

    /**
     * 136 followed by eight digits: the nano clock modulo 100,000,000, padded with zeros. A
     * remainder of 42 gives 13600000042, so each call almost surely gets a new number.
     */
    private fun login(phone: String = "136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')) = TestBackend.login(phone)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun invite() = Robolectric.buildActivity(InviteActivity::class.java).setup().get().also {
        // Either the header exists (the reward info loaded) or the hint view is visible (the login
        // hint), so both the normal and the banned tests can wait on it.
        awaitMain("the invite info") { it.findViewById<View>(R.id.header_money) != null || it.findViewById<View>(R.id.hint_view).visibility == View.VISIBLE }
    }

    /** Logs in a master and a friend who binds the master's code now or later; the master stays logged in. */
    private fun masterWithFriend(bind: Boolean): () -> String = runBlocking {
        TestBackend.start()
        val master = login()
        val friend = login()
        val bindIt = { runBlocking { Remote.getInstance().service.bindInviteCode(OblevelTopicRequest.createSigned(token = friend.token, inviteCode = master.inviteCode)) }; friend.id }
        if (bind) bindIt()
        login(master.phone!!)
        bindIt
    }

    /**
     * Runs after every test; removing the map key does nothing when the catcher was never
     * installed.
     */
    @After
    fun uninstall() = RouteCatcher.uninstall()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, for where the tab's lines lie
    fun inviteShowsTheRewardCopiesTheCodeAndOffersTheTiersSharesAndPages() {
        TestBackend.start()
        val user = login()
        RouteCatcher.install()
        val act = invite()
        assertEquals("2", act.text(R.id.header_money))
        // The period shown starts on the first day of the current month.
        assertTrue(act.text(R.id.header_time).startsWith("$stage-01—"))
        act.findViewById<View>(R.id.invite_code).performClick()
        val clip = { (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!! }
        assertEquals(user.inviteCode, clip().getItemAt(0).text)

        val tiers = act.supportFragmentManager.fragments.filterIsInstance<InviteFragment>().single()
        assertEquals("每邀请一位好友最高得2元", tiers.inviteTitleOne.text)
        assertEquals(listOf("第1天", "第2-3天", "第4-7天"), listOf(tiers.incomeDaysOne, tiers.incomeDaysTwo, tiers.incomeDaysThree).map { it.text.toString() })
        assertEquals("1. 好友7天内每天阅读满5篇，你都能得到奖励\n2. 第2-3天每天2000金币\n3. 第4-7天每天1500金币", tiers.incomeHint.text.toString())
        // the tab scrolls to its last line in the short pager; a tap there copies the QQ group
        tap(tiers.qqGroupText)
        assertEquals("123456789", clip().getItemAt(0).text)
        tiers.wxLayout.performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        tiers.qrCodeLayout.performClick()
        act.findViewById<View>(R.id.invite_rules).performClick()
        assertEquals(listOf("/app/facetoface", "/app/plainweb"), RouteCatcher.seen)
    }

    @Test
    fun aBannedUserGetsTheLoginHint() = runBlocking {
        TestBackend.start()
        val user = login()
        // Rebinds the user's phone through the API with a fresh SMS code before the screen opens;
        // the screen must then show the login hint instead of the reward.
        UserRepository.getInstance().sendVerifyCode("13900000000", "bind")
        Remote.getInstance().service.bindPhone(OblevelTopicRequest.createSigned(token = user.token, timestamp = "13900000000", code = TestBackend.server.lastSmsCode("13900000000")))
        val act = invite()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.hint_view).visibility)
        assertEquals("请先登录", act.text(R.id.hint))
    }

    @Test
    fun friendsAndContributionArePagedAndAnOkReturnReloads() {
        val bind = masterWithFriend(false)
        val act = invite()
        assertEquals("0", act.text(R.id.friends_num))
        val friendId = bind()
        act.startActivityForResult(Intent(act, ContributionActivity::class.java), 101)
        // receiveResult hands the started intent back with RESULT_OK, driving onActivityResult as
        // a real return would.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        awaitMain("the reload") { act.text(R.id.friends_num) == "1" }

        val friends = act.supportFragmentManager.fragments.filterIsInstance<FriendsFragment>().single()
        app.invite.FriendsRefreshListener(friends).onRefresh() // the pull to refresh
        awaitMain("the friends page") { friends.adapter.itemCount == 1 }
        assertEquals(friendId, friends.adapter.snapshot().single()!!.userId)

        val contribution = Robolectric.buildActivity(ContributionActivity::class.java, Intent().putExtra("stage", stage)).setup().get()
        awaitMain("the contribution page") { contribution.adapter.itemCount == 1 }
        assertEquals(friendId, contribution.adapter.snapshot().single()!!.userId)
        assertTrue(contribution.text(R.id.stage_text).startsWith("$stage-01-"))
        // The contribution screen has set RESULT_OK by the end of setup(), the result that makes
        // the invite screen reload.
        assertEquals(Activity.RESULT_OK, shadowOf(contribution).resultCode)
    }

    @Test
    fun lastPeriodShowsItsTotalsAndFriends() {
        val friendId = masterWithFriend(true)()
        val last = Robolectric.buildActivity(InviteLastActivity::class.java, Intent().putExtra("lastStage", stage)).setup().get()
        // Waits until the days view exists and the adapter holds exactly one row.
        awaitMain("the period's friends") { last.findViewById<View>(R.id.days) != null && last.mAdapter.itemCount == 1 }
        assertEquals("1", last.text(R.id.friends_num))
        assertEquals(friendId, last.mAdapter.snapshot().single()!!.userId)
        assertTrue(last.text(R.id.days).startsWith("本月还剩"))
    }
}
