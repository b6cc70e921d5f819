/*
 * Robolectric tests of the withdraw screens against TestBackend and the signed API service. user()
 * logs in with a per-instance phone, sends a signed profile update and, if asked, binds WeChat,
 * all inside runBlocking. credit gives that phone gold on the server. withdraw() opens
 * WithdrawActivity and waits until its info has loaded. RouteCatcher is installed in one test to
 * record the routes the screen asks for, and it is uninstalled after every test.
 */
package com.oblevel.topic.ui.withdraw

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import app.data.result.Result2
import app.event.Event
import app.withdraw.WithdrawViewModel
import com.oblevel.topic.R
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.testing.RouteCatcher
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.MsgDialog
import com.oblevel.topic.view.WithdrawSuccessDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.data.repository.UserRepository as Remote

@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    /**
     * A fresh phone per test instance. The remainder keeps at most 8 digits and padStart restores
     * leading zeros, so a remainder of 42 gives 13700000042.
     */
    private val phone = "137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
    /**
     * A getter, so the service is looked up again on each use.
     */
    private val service get() = Remote.getInstance().service
    /**
     * Valid only after login, because of the !!.
     */
    private fun token() = AppContext.appViewModel.loggedInUser.value!!.token

    /** A logged-in user with a real name and, if asked, WeChat bound. */
    private fun user(wechat: Boolean) = runBlocking {
        TestBackend.start()
        TestBackend.login(phone)
        // Signed with the current token, so this must come after login.
        service.updateUserInfo(OblevelTopicRequest.createSigned(token = token(), nickname = "realname", avatar = "张三"))
        if (wechat) service.bindWechat(OblevelTopicRequest.createSigned(token = token(), wechatCode = "wx$phone"))
    }

    private fun withdraw(): Activity =
        Robolectric.buildActivity(WithdrawActivity::class.java).setup().get().also {
            // top_view turns visible once the withdraw info has loaded, so later reads see the
            // server's values.
            awaitMain("the withdraw info") { it.findViewById<View>(R.id.top_view).visibility == View.VISIBLE }
        }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idles the main looper after the click, so dialogs and route calls it posts have run before
     * the test asserts.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    @After
    fun uninstall() = RouteCatcher.uninstall()

    @Test
    fun optionsComeFromTheServerAnUnboundAccountLeadsToBindingAndApplyingDeductsTheGold() {
        user(false)
        TestBackend.server.credit(phone, 20000)
        RouteCatcher.install()
        var act = withdraw()
        // The server supplies four withdraw options.
        assertEquals(4, act.findViewById<RecyclerView>(R.id.m_list).adapter!!.itemCount)
        assertEquals("提现1元需满足：", act.text(R.id.m_msg_title))
        // Reads 2.1万 here and 1.1万 after the apply below, a drop of 1万, which is 10000 gold.
        assertEquals("2.1万", act.text(R.id.gold))
        act.click(R.id.type_wx)
        // With WeChat unbound, tapping it opens /app/bindinfo instead of selecting WeChat. That is
        // the only route the catcher saw.
        assertEquals(listOf("/app/bindinfo"), RouteCatcher.seen)

        runBlocking { service.bindWechat(OblevelTopicRequest.createSigned(token = token(), wechatCode = "wx$phone")) }
        // Reopened after binding on the server, so the screen loads the bound state.
        act = withdraw()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ic_wx_select_cashout).visibility)
        val button = act.findViewById<View>(R.id.withdraw_button)
        button.performClick()
        assertFalse(button.isEnabled) // a second tap sends no second request while this one runs
        awaitMain("the success dialog") { ShadowDialog.getLatestDialog() is WithdrawSuccessDialog }
        assertEquals("1.1万", act.text(R.id.gold))
        assertEquals("1.1万", withdraw().text(R.id.gold)) // the server charged the same
    }

    @Test
    fun tooLittleGoldAndEachRefusalCodeShowTheirDialogs() {
        user(true)
        val act = withdraw()
        // With no credited gold, tapping apply shows a MsgDialog of type 1.
        act.click(R.id.withdraw_button)
        assertEquals(1, (ShadowDialog.getLatestDialog() as MsgDialog).type)

        // The activity is used as the store owner, so this returns the same WithdrawViewModel it
        // observes, and errors posted here reach its dialogs.
        val viewModel = ViewModelProvider(act as ViewModelStoreOwner).get(WithdrawViewModel::class.java)
        // Each refusal code maps to the dialog type asserted. -3404 and -3401 both give 3, and
        // -3001 gives 1, the same type as too little gold.
        for ((code, type) in listOf(-3406 to 4, -3404 to 3, -3401 to 3, -3001 to 1, -3407 to 2, -3405 to 5)) {
            viewModel.postUiModel(withdrawApplyError = Event(Result2.Error("refused", code)))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(type, (ShadowDialog.getLatestDialog() as MsgDialog).type)
        }
        // -3403 shows no dialog. Its message appears as a toast instead.
        viewModel.postUiModel(withdrawApplyError = Event(Result2.Error("提现方式不正确", -3403)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("提现方式不正确", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordsArePagedWithTheirStages() {
        user(true)
        TestBackend.server.credit(phone, 10000)
        // One apply of amount 1 to wechat is made straight through the service, so the record page
        // has exactly one entry.
        runBlocking { service.withdrawApply(OblevelTopicRequest.createSigned(token = token(), withdrawAmount = 1, withdrawAccount = "wechat")) }
        val records = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        awaitMain("the record page") { records.adapter.itemCount == 1 }
        // Measured and laid out so getChildAt(0) has a row view to read.
        val list = records.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The new record is still in its 审核中 stage.
        assertEquals("审核中", list.getChildAt(0).findViewById<TextView>(R.id.item_state).text.toString())
        assertEquals("微信提现1元", list.getChildAt(0).findViewById<TextView>(R.id.item_tv).text.toString())
    }
}
