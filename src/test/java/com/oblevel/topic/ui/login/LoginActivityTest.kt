/*
 * Drives LoginActivity against the stub server through an ActivityController, which the WeChat
 * test needs for newIntent. open() starts the backend with the SDKs agreed and keeps an observer
 * on the logged-in user. It sets afterLoginPath to /app/main plus any extras, clears the stored
 * code-request count and last login, and then sets the activity up. Most tests switch to the phone
 * form with requestCode, read the code the server sent with lastSmsCode, and poll the main looper
 * for toasts, finishing and the stored user.
 */
package com.oblevel.topic.ui.login

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import app.bootstrap.AppContext
import com.chuanglan.fenronia_sdk.OneKeyLoginManager
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.AppealDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The login screen against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * server and activity are getters, so activity always reads the controller that the latest
     * open() built.
     */
    private val server get() = TestBackend.server
    private lateinit var controller: ActivityController<LoginActivity>
    private val activity get() = controller.get()

    private fun open(vararg extras: Pair<String, Any>): LoginActivity {
        TestBackend.startAgreed()
        // Keeps loggedInUser active, so LiveData that updates only while observed keeps its value
        // current with no screen observing it.
        AppContext.appViewModel.loggedInUser.observeForever {}
        val intent = Intent(AppContext.appContext, LoginActivity::class.java).putExtra("afterLoginPath", "/app/main")
        // Boolean extras go in as booleans and anything else is cast to String; any other type
        // would throw ClassCastException.
        for ((k, v) in extras) if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v as String)
        // Cleared with commit() so each open() starts with no earlier code requests and no
        // remembered login.
        AppContext.sharedPreferences.edit().remove("get_verify_code_count").remove("last_login").commit()
        controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        return activity
    }

    @After
    fun tearDown() = TestBackend.stopSdks()

    /**
     * idleFor advances the looper clock and runs the delayed posts due within that span, such as
     * countdown ticks; with 0 it runs only what is due now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun loggedInPhone() = AppContext.appViewModel.loggedInUser.value?.phone

    /**
     * Switches to the phone form, idles so it shows, types the number and taps the code button.
     */
    private fun requestCode(phone: String) {
        activity.findViewById<View>(R.id.other_login).performClick()
        idle()
        type(R.id.phone_num, phone)
        activity.findViewById<View>(R.id.count_down_btn).performClick()
    }

    @Test
    fun phoneAndSmsCode_wrongCodeRefused_rightCodeLogsIn() {
        open()
        activity.findViewById<android.widget.CheckBox>(R.id.agree_state).isChecked = true
        requestCode("13800000001")
        // The button stays disabled while its countdown runs, so both conditions together mean the
        // request went through.
        awaitMain("the code") { server.lastSmsCode("13800000001") != null && !activity.countDownButton.isEnabled }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        idle(2)
        // Two seconds in, the label already carries the retry prefix; on failure the assertion
        // message shows the actual label.
        assertTrue(activity.countDownButton.text.toString(), activity.countDownButton.text.startsWith("再次获取"))
        val code = server.lastSmsCode("13800000001")
        // Picks a code sure to be wrong: 111111 if the real code happens to be 000000, otherwise
        // 000000.
        type(R.id.verify_code, if (code == "000000") "111111" else "000000")
        awaitMain("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误或已过期" }
        assertFalse(activity.isFinishing)
        // Typing the right code alone triggers the login; no button is pressed.
        type(R.id.verify_code, code)
        awaitMain("the login") { activity.isFinishing && loggedInPhone() == "13800000001" }
        // afterLoginPath: the route the screen was opened for follows the login.
        val app = shadowOf(activity.application)
        awaitMain("the main screen") { app.nextStartedActivity?.component?.className == TrueMainActivity::class.java.name }
    }

    @Test
    fun captchaBeforeSecondCodeRequest() {
        open()
        requestCode("13800000002")
        awaitMain("the first code") { activity.countDownButton.text.startsWith("再次获取") }
        val first = server.lastSmsCode("13800000002")
        // 61 seconds of looper time so the first countdown has run out before the button is tapped
        // again.
        idle(61)
        Thread.sleep(600) // the button drops taps within 500 ms of wall-clock time
        activity.findViewById<View>(R.id.count_down_btn).performClick()
        val dialog = ShadowDialog.getShownDialogs().last { it is com.oblevel.sdk.captcha.widget.CaptchaBaseDialog }
        val slider = dialog.findViewById<SeekBar>(com.oblevel.sdk.captcha.R.id.oblevel_captcha_slider)
        awaitMain("the puzzle") { slider.isEnabled }
        // Maps the answer onto a touch x: the answer's share of max across the track between the
        // paddings, plus the left padding. With answer 50, max 100, width 600 and paddings of 20
        // each: 20 + 0.5 × 560 = 300.
        val x = slider.paddingLeft + server.captchaAnswer(server.lastCaptchaToken())[0].toFloat() / slider.max * (slider.width - slider.paddingLeft - slider.paddingRight)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, slider.height / 2f, 0))
        // The server's last code for this number changes only once the second request is sent.
        awaitMain("the second code") { server.lastSmsCode("13800000002") != first }
    }

    @Test
    fun loginRefusedWhileAgreementUnticked() {
        open()
        assertFalse(activity.findViewById<android.widget.CheckBox>(R.id.agree_state).isChecked)
        activity.findViewById<View>(R.id.other_login).performClick()
        idle()
        type(R.id.phone_num, "13800000003")
        type(R.id.verify_code, "123456")
        activity.findViewById<View>(R.id.phone_login).performClick()
        idle(1)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.user_login_hint).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wechatCodeFromWXEntryLogsIn() {
        open()
        // Delivers through onNewIntent the extras that a WeChat sign-in hands back; the screen
        // must finish with a stored user.
        controller.newIntent(Intent().putExtra("isWechat", true).putExtra("code", "wxcode-4242"))
        awaitMain("the WeChat login") { activity.isFinishing && AppContext.appViewModel.loggedInUser.value != null }
    }

    @Test
    fun oneKeyLoginThroughStandIn() {
        // isPhone opens one-key login, whose logged-in phone must be
        // OneKeyLoginManager.CARRIER_PHONE.
        open("isPhone" to true)
        awaitMain("the one-key login") { activity.isFinishing && loggedInPhone() == OneKeyLoginManager.CARRIER_PHONE }
    }

    @Test
    fun bannedUserSubmitsAppeal() {
        // The user_banned reason opens an appeal dialog at start. Closing it brings up a second
        // AppealDialog, which takes the contact and reason and must show the success toast and
        // close.
        open("reason" to "user_banned")
        val dialog = ShadowDialog.getLatestDialog() as AppealDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.close_view)!!.performClick()
        idle()
        val second = ShadowDialog.getLatestDialog() as AppealDialog
        second.findViewById<EditText>(R.id.verify_edit)!!.setText("qq12345")
        second.findViewById<EditText>(R.id.reason_edit)!!.setText("误封")
        second.findViewById<View>(R.id.submit_view)!!.performClick()
        awaitMain("the appeal") { ShadowToast.getTextOfLatestToast() == "提交申诉成功" && !second.isShowing }
    }

    @Test
    fun backSkipsLogin_doubleBackExits() {
        open()
        activity.onBackPressed()
        assertEquals("再按一次退出有料看看", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing && AppContext.appViewModel.exitApp.get())
        open()
        activity.findViewById<View>(R.id.back).performClick()
        awaitMain("the skip") { activity.isFinishing }
    }
}
