/*
 * Robolectric tests drive the account screens against TestBackend. Each test logs in first, builds
 * UserInfoActivity or BindInfoActivity with setup(), and then acts on its views. Results are read
 * back from AppContext.appViewModel.loggedInUser, the shared user state that the screens update.
 * Saves and binds finish asynchronously, so awaitMain polls for them instead of asserting at once.
 * Login must come before the screen is built, because the first test reads the user's name from
 * the views right after setup.
 */
package com.oblevel.topic.ui.settings

import android.app.AlertDialog
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bootstrap.AppContext
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    /**
     * Starts the backend and then logs in, in that order. Every test calls this before it builds a
     * screen.
     */
    private fun login() {
        TestBackend.start()
        TestBackend.login()
    }

    /**
     * Re-reads the shared user on each call. It turns null after logout, which logoutClearsTheUser
     * waits for.
     */
    private fun user() = AppContext.appViewModel.loggedInUser.value

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * test reads or clicks them.
     */
    private fun open() = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()

    @Test
    fun theScreenShowsTheUserAndSavesANewNickname() {
        login()
        val info = open()
        // The !! relies on login() having set a user. The screen must show exactly that user's
        // name and phone.
        assertEquals(user()!!.name, info.findViewById<TextView>(R.id.user_name).text)
        assertEquals(user()!!.phone, info.findViewById<TextView>(R.id.user_phone).text)
        info.findViewById<View>(R.id.user_name_layout).performClick()
        // Clicking the name row opens an AlertDialog whose custom view is the EditText that the
        // shadow exposes.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("新昵称")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The label changes only after the save completes, so it is polled rather than checked
        // right after the click.
        awaitMain("the saved nickname") { info.findViewById<TextView>(R.id.user_name).text == "新昵称" }
    }

    @Test
    fun aPickedAvatarIsUploadedToTheStorageAndSaved() {
        login()
        shadowOf(AppContext.getInstance()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val info = open()
        info.findViewById<View>(R.id.user_avatar_layout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_photo_view).performClick()
        val picked = File(info.cacheDir, "picked.jpg")
        // Writes a real 800x600 JPEG, so the file behind the returned Uri is a decodable image.
        picked.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Takes the intent that the photo choice started for a result, then answers it with
        // RESULT_OK and a file Uri, as a picker would.
        val request = shadowOf(info).nextStartedActivityForResult
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // the OBS SDK's object URL: path-style on the storage's port, the key's slashes encoded (%2F)
        val storage = "http://127.0.0.1:${TestBackend.server.obsPort()}/"
        // The avatar is decoded before comparing. It must sit under oblevel-avatar/avatar/ on the
        // local storage port.
        awaitMain("the uploaded avatar") { user()?.avatar?.let(Uri::decode)?.startsWith(storage + "oblevel-avatar/avatar/") == true }
        // Removing the storage prefix leaves the bucket and key path. The server must hold an
        // object there, which shows the upload itself arrived and not just the URL.
        assertNotNull(TestBackend.server.storedObject(Uri.decode(user()!!.avatar!!).removePrefix(storage)))
    }

    @Test
    fun logoutClearsTheUser() {
        login()
        val info = open()
        info.findViewById<View>(R.id.logout).performClick()
        // Logout must do both things: clear the shared user and finish the screen.
        awaitMain("the cleared user") { user() == null && info.isFinishing }
    }

    @Test
    fun bindInfoBindsAlipayAndWechat() {
        login()
        // With type 2, clicking the arrow binds Alipay directly. The arrow's text then switches to
        // the bound string.
        val alipay = Robolectric.buildActivity(BindInfoActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        alipay.findViewById<View>(R.id.bind_arrow).performClick()
        awaitMain("the bound Alipay") { user()?.alipayNickName != null }
        awaitMain("the bound state") { alipay.findViewById<TextView>(R.id.bind_arrow).text == alipay.getString(R.string.tv_weixinbinded) }

        val wechat = Robolectric.buildActivity(BindInfoActivity::class.java, Intent().putExtra("type", 1)).setup()
        // The WeChat bind completes when an intent carrying the code reaches the running activity
        // through newIntent.
        wechat.newIntent(Intent().putExtra("code", "wxcode1234"))
        awaitMain("the bound WeChat") { user()?.wxNickName == "wx_1234" }
    }

    @Test
    fun aWechatBindIsReportedAndARefusedOneTellsWhy() {
        login()
        Robolectric.buildActivity(UserInfoActivity::class.java).setup().newIntent(Intent().putExtra("code", "wxshared1"))
        awaitMain("the bind toast") { ShadowToast.getTextOfLatestToast() == AppContext.getInstance().getString(R.string.bind_success) }
        // The same code, sent again after a fresh login, must be refused, and the server's message
        // is shown as a toast.
        TestBackend.login()
        Robolectric.buildActivity(UserInfoActivity::class.java).setup().newIntent(Intent().putExtra("code", "wxshared1"))
        awaitMain("the refusal toast") { ShadowToast.getTextOfLatestToast() == "该账号已绑定其他用户" }
    }
}
