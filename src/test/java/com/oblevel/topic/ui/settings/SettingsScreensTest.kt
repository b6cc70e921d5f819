/*
 * Covers the settings, about, privacy, feedback, invite QR code, messages and wallet screens. Each
 * screen is opened with Robolectric after TestBackend.start, with a login where the screen needs a
 * user. Only the settings-rows test installs RouteCatcher, whose seen list collects route paths in
 * tap order; it is uninstalled after every test. The other tests check views, toasts, shared
 * preferences and started intents directly.
 */
package com.oblevel.topic.ui.settings

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext
import app.bootstrap.loadStartupConfig
import com.bumptech.glide.Glide
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.topic.R
import com.oblevel.topic.testing.RouteCatcher
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.testing.tap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private fun login() {
        TestBackend.start()
        TestBackend.login()
    }

    private fun <T : android.app.Activity> open(c: Class<T>) = Robolectric.buildActivity(c).setup().get()

    @After
    fun uninstall() = RouteCatcher.uninstall()

    @Test
    fun eachSettingsRowShowsItsNameAndATapWhereItIsOpensItsScreen() {
        TestBackend.start()
        RouteCatcher.install()
        val settings = open(SettingActivity::class.java)
        // Lets work posted during start-up finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Pairs each row id with the string its first child TextView must show.
        val rows = listOf(R.id.profile_feedback to R.string.feedback, R.id.profile_user_agreement to R.string.protocol,
            R.id.profile_privacy_policy to R.string.policy, R.id.profile_about to R.string.about,
            R.id.profile_privacy_settings to R.string.privacy_settings, R.id.profile_certificate to R.string.license)
        for ((id, name) in rows) {
            val row = settings.findViewById<ViewGroup>(id)
            assertEquals(settings.getString(name), (row.getChildAt(0) as TextView).text)
            tap(row)
        }
        // One path per row, in row order. The agreement, policy and licence rows all go to the
        // plain web route.
        assertEquals(listOf("/app/feedback", "/app/plainweb", "/app/plainweb", "/app/about", "/app/privacy", "/app/plainweb"), RouteCatcher.seen)
    }

    @Test
    fun settingsShowVersionAndCacheClearTheCacheAndSaveTheSwitches() {
        val app = TestBackend.start()
        // an image the app loads is kept where the row measures the cache (Glide made anew for
        // this test's Application, as in a new process)
        Glide.tearDown()
        // The download runs on its own thread and is joined, because Glide's blocking get may not
        // be called on the main thread. Once it returns, the file is in Glide's cache for the row
        // to measure.
        thread { Glide.with(app).downloadOnly().load("http://127.0.0.1:${TestBackend.server.port()}/static/c.png").submit().get() }.join()
        val settings = open(SettingActivity::class.java)
        val size = settings.findViewById<TextView>(R.id.clear_size)
        // 0.00 KB is the empty reading, so any other non-empty text means the cached file was
        // counted.
        awaitMain("the cache size") { size.text.isNotEmpty() && size.text != "0.00 KB" }
        assertEquals(DeviceInfoUtils.getVersionName(app), settings.findViewById<TextView>(R.id.version_info).text)

        // Tapping the size row clears the cache and rewrites the text.
        size.performClick()
        awaitMain("the cleared cache") { size.text == "0.00 KB" }
        settings.findViewById<SwitchCompat>(R.id.push_switch).performClick()
        settings.findViewById<SwitchCompat>(R.id.recommend_switch).performClick()
        // The reads default to true, so false can only come from the switch taps having stored it.
        assertFalse(AppContext.sharedPreferences.getBoolean("PUSH_SWITCH", true))
        assertFalse(AppContext.sharedPreferences.getBoolean("RECOMMEND_SWITCH", true))
    }

    @Test
    fun aboutShowsTheVersionAndFiveLogoTapsTheDebugInfo() {
        TestBackend.start()
        val about = open(AboutActivity::class.java)
        assertTrue(about.findViewById<TextView>(R.id.aboutus_version).text.contains(DeviceInfoUtils.getVersionName(about)))
        // Five taps on the logo reveal the debug text, which must start with channel:.
        repeat(5) { about.findViewById<View>(R.id.logo).performClick() }
        assertTrue(about.findViewById<TextView>(R.id.debug_info).text.startsWith("channel:"))
    }

    @Test
    fun privacySettingsShowThePermissionStateAndOpenTheAppSettings() {
        TestBackend.start()
        val privacy = open(PrivacySetActivity::class.java)
        assertEquals(privacy.getString(R.string.privacy_set), privacy.findViewById<TextView>(R.id.phone_status_text).text)
        privacy.findViewById<View>(R.id.second_settings_button).performClick()
        // The button must start an intent with the system app-details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(privacy).nextStartedActivity.action)
    }

    @Test
    fun feedbackIsSubmittedAndTheTextCleared() {
        login()
        val feedback = open(FeedbackActivity::class.java)
        val content = feedback.findViewById<EditText>(R.id.feedback_content)
        content.setText("页面加载慢")
        // The counter shows the characters typed over 200, so the five-character text gives 5/200.
        assertEquals("5/200", feedback.findViewById<TextView>(R.id.feedback_num).text)
        feedback.findViewById<View>(R.id.feedback_commit).performClick()
        awaitMain("the submitted feedback") { content.text.isEmpty() }
        assertEquals(feedback.getString(R.string.toast_feedback), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun faceToFaceDrawsTheInviteLinksQrCode() {
        TestBackend.start()
        // The start-up config is loaded before the screen opens, which needs it for the invite
        // link drawn as the QR code.
        runBlocking { loadStartupConfig(AppContext.appViewModel) }
        val face = open(FaceToFaceActivity::class.java)
        val qr = face.findViewById<ImageView>(R.id.qr_code)
        awaitMain("the QR code") { qr.drawable != null }
    }

    @Test
    fun messagesListTheUsersGoldEntries() {
        login()
        val list = open(MessageActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // Measure and layout run inside the condition, so rows that arrive after the screen opens
        // get views before the lookup.
        awaitMain("the first message") { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.findViewById<TextView>(R.id.tv_message) != null }
        // The first message must name the new-user reward with the user's current gold.
        assertEquals("新人奖励 +" + AppContext.appViewModel.loggedInUser.value!!.userGold!!.current + "金币", list.findViewById<TextView>(R.id.tv_message).text)
    }

    @Test
    fun walletShowsTheGoldAndTheDetailList() {
        login()
        val wallet = open(WalletActivity::class.java)
        val list = wallet.findViewById<RecyclerView>(R.id.wallet_detail)
        awaitMain("the gold details") { (list.adapter?.itemCount ?: 0) > 0 }
        val gold = AppContext.appViewModel.loggedInUser.value!!.userGold!!.current!!
        assertEquals(gold.toString(), wallet.findViewById<TextView>(R.id.wallet_gold).text)
        // The first detail row must be the new-user reward.
        assertEquals("新人奖励", (list.adapter as app.reward.viewmodel.goldlist.GoldDetailAdapter).mList[0].goldName)
    }
}
