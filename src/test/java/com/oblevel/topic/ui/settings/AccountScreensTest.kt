/*
 * Runs the account screens under Robolectric against TestBackend. Each test starts the backend,
 * logs in, opens one screen, fills and taps its views, then waits until the logged-in user in
 * AppContext's view model shows the change. Phone numbers are built fresh on each call, so the
 * logins and the bound number in one run use separate numbers.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.bootstrap.AppContext
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Builds an eleven-digit number: 138, then the nanosecond clock modulo 10^8, left-padded to
     * eight digits. A remainder of 4521 gives 13800004521.
     */
    private fun phone() = "138" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    private fun login(phone: String = phone()) = TestBackend.login(phone)

    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()) = Robolectric.buildActivity(c, intent).setup().get()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    @Test
    fun cancellingTheAccountAfterTheConfirmDialogClearsTheUser() {
        TestBackend.start()
        login()
        val cancel = open(CancelAccountActivity::class.java)
        cancel.findViewById<View>(R.id.cancel_account).performClick()
        // Tapping the confirm dialog's positive button is what starts the cancellation. The screen
        // finishing and the user becoming null are awaited in one condition.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn).performClick()
        awaitMain("the cleared user") { cancel.isFinishing && AppContext.appViewModel.loggedInUser.value == null }
        assertNull(AppContext.userId)
    }

    @Test
    fun theRealNameIsSubmittedAndSaved() {
        TestBackend.start()
        login()
        val auth = open(AuthenticationActivity::class.java)
        type(auth, R.id.edit_name, "张三")
        auth.findViewById<View>(R.id.commit).performClick()
        awaitMain("the saved real name") { AppContext.appViewModel.loggedInUser.value?.realname == "张三" }
        awaitMain("the closed screen") { auth.isFinishing }
    }

    @Test
    fun theInviteCodeBindsTheInviter() {
        TestBackend.start()
        // The second login is the one the screen runs under, so the first account serves as the
        // inviter whose code is typed and whose name is expected.
        val master = login()
        login()
        val bind = open(BindInviteCodeActivity::class.java, Intent().putExtra("gold", 300))
        type(bind, R.id.invite_code_edit, master.inviteCode!!)
        bind.findViewById<View>(R.id.bind).performClick()
        awaitMain("the bound inviter") { AppContext.appViewModel.loggedInUser.value?.masterNickName == master.name }
        awaitMain("the closed screen") { bind.isFinishing }
    }

    @Test
    fun aPhoneIsBoundWithItsSmsCode() {
        TestBackend.start()
        login()
        val bind = open(BindPhoneActivity::class.java)
        val phone = phone()
        type(bind, R.id.phone_num, phone)
        bind.findViewById<View>(R.id.count_down_btn).performClick()
        awaitMain("the sent code") { TestBackend.server.lastSmsCode(phone) != null }
        // The code is read from the backend's record for that number, in place of the SMS a user
        // would receive.
        type(bind, R.id.verify_code, TestBackend.server.lastSmsCode(phone))
        bind.findViewById<View>(R.id.bind_phone).performClick()
        // The stored phone is expected masked as the first three digits, four stars and the last
        // four, so 13800004521 becomes 138****4521.
        val masked = phone.substring(0, 3) + "****" + phone.substring(7)
        awaitMain("the bound phone") { AppContext.appViewModel.loggedInUser.value?.phone == masked }
        assertEquals(true, bind.isFinishing)
    }
}
