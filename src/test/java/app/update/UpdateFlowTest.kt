/*
 * Runs the in-app update path from start to finish. appViewModel.checkUpdate fetches an
 * UpdateResponse from the server, an UpdateDialog shows its version and message, and pressing
 * confirm hands the response to UpdateManager through UpdateDialogListener; the download ends in
 * an install intent for the APK through the app's FileProvider authority. A tip update downloads
 * under a notification and a force update under UpdateManager's progress dialog; the file is named
 * after its MD5 and version and must match the announced MD5, otherwise a toast appears and no
 * install is started. tearDown withdraws the announced update, turns chunked downloads off and
 * stops the SDKs so the next test starts plain.
 */
package app.update

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.bootstrap.AppContext
import app.init.Md5Helper
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity
import com.oblevel.topic.data.model.UpdateResponse
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.update.view.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The update prompt as TrueMainActivity shows it for appViewModel.updateResult, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class UpdateFlowTest {
    /**
     * Set by acceptUpdate; awaitInstall reads the intents this activity started.
     */
    private lateinit var activity: Activity
    private lateinit var updateManager: UpdateManager

    @After
    fun tearDown() {
        TestBackend.server.announceUpdate(null, false)
        TestBackend.server.chunkedDownloads = false
        TestBackend.stopSdks()
    }

    /** Checks for an update, shows the prompt as TrueMainActivity does and presses "update". */
    private fun acceptUpdate(type: String, wrongMd5: Boolean = false): UpdateResponse {
        TestBackend.start()
        TestBackend.server.announceUpdate(type, wrongMd5)
        // With storage mounted the download directory can be used, and clearing it means any APK
        // found afterwards was written by this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(UpdateManager.getDownloadDir()).deleteRecursively()
        // A plain Activity hosts the prompt, so TrueMainActivity's own check when it opens doesn't
        // run here.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The result arrives in updateResult asynchronously, so the test waits for it.
        AppContext.appViewModel.checkUpdate(1)
        awaitMain("the update info") { AppContext.appViewModel.updateResult.value != null }
        val response = AppContext.appViewModel.updateResult.value!!
        assertEquals(type, response.type)
        updateManager = UpdateManager(activity)
        // "V " plus the version 1.3.0 gives the "V 1.3.0" checked below.
        UpdateDialog(updateManager.context, R.style.MyDialog, "V ${response.version}", response.message,
            UpdateDialogListener(updateManager, response)).show()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("V 1.3.0", prompt.findViewById<TextView>(R.id.update_version).text.toString())
        // Confirming starts the download through UpdateDialogListener.
        prompt.findViewById<View>(R.id.update_confirm).performClick()
        return response
    }

    private fun awaitInstall(): Intent {
        // peek leaves the intent queued and nextStartedActivity then takes it, so a later
        // awaitInstall waits for a new intent.
        awaitMain("the install intent") { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install URI goes through the app's FileProvider authority, not a file path.
        assertEquals("com.oblevel.topic.youliaofileprovider", install.data!!.authority)
        return install
    }

    /**
     * The APK is named <fileMd5>_<version>.apk in the download directory, such as abc_1.3.0.apk
     * for an MD5 of abc.
     */
    private fun downloaded(response: UpdateResponse) = File(UpdateManager.getDownloadDir(), "${response.fileMd5}_${response.version}.apk")

    @Test
    fun theMainScreenChecksWhenItOpensAndOffersATipUpdateThatBackLeavesUp() {
        TestBackend.startAgreed()
        // The real main screen runs its own update check when it opens, so the test makes no
        // checkUpdate call.
        val main = Robolectric.buildActivity(TrueMainActivity::class.java).setup()
        awaitMain("the update prompt") { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        assertEquals("tip", AppContext.appViewModel.updateResult.value!!.type)
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().single()
        assertEquals("V 1.3.0", prompt.findViewById<TextView>(R.id.update_version).text.toString())
        // Back leaves the prompt showing, even for a tip update.
        prompt.onBackPressed()
        assertTrue(prompt.isShowing)
        main.destroy() // the news feed's ad loads end with the screen instead of placing ads during a later test
    }

    @Test
    fun aTipUpdateDownloadsWithANotificationAndAsksToInstall() {
        val response = acceptUpdate("tip")
        val install = awaitInstall()
        // The install points at the file the MD5 check below reads.
        assertTrue(install.data!!.path!!.endsWith("/.OblevelDownload/${response.fileMd5}_1.3.0.apk"))
        // The finished file's MD5 must equal the announced one, so the whole file arrived.
        assertEquals(response.fileMd5, Md5Helper.computeMd5(downloaded(response)))
        // Notification 0 carries the finished-download title.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals(activity.getString(R.string.ValueDownFinish), notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aForceUpdateShowsTheProgressThenChecksTheMd5AndAsksToInstall() {
        val response = acceptUpdate("force")
        // Right after confirm, the force path shows UpdateManager's progress dialog on top of the
        // prompt.
        val progress = updateManager.progressDialog
        assertTrue(progress.isShowing && ShadowDialog.getLatestDialog() === progress)
        awaitInstall()
        // After the install intent, the bar sits at 100 and the finished text is visible.
        assertEquals(100, progress.seekBar.progress)
        assertEquals(View.VISIBLE, progress.finishedTextView.visibility)
        // UpdateManager.computeFileMd5 must give the announced MD5 as well.
        assertEquals(response.fileMd5, UpdateManager.computeFileMd5(downloaded(response)))
        // "install" on the finished dialog installs the checked APK again
        progress.finishedTextView.performClick()
        // Waits for a new intent, since the first one was already taken off the queue.
        awaitInstall()
    }

    @Test
    fun anUpdateSentWithoutItsLengthStillAsksToInstall() {
        TestBackend.start()
        // Chunked transfer sends the APK without its length, and the download must still reach the
        // install step.
        TestBackend.server.chunkedDownloads = true
        acceptUpdate("force")
        awaitInstall()
    }

    @Test
    fun aWrongMd5IsRefused() {
        // wrongMd5 has the server announce an MD5 that the file does not have.
        acceptUpdate("force", wrongMd5 = true)
        val error = activity.getString(R.string.downloadFileError)
        awaitMain("the MD5 error") { ShadowToast.getTextOfLatestToast() == error }
        // peek is used so that nothing is taken off the queue by this check.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
