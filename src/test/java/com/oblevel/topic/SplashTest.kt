/*
 * Checks the launcher MainActivity from a first launch. open() clears the config preferences and
 * SDK state, then builds the activity, whose privacy dialog is then the latest dialog. Refusing
 * must finish the activity without initialising any SDK. Agreeing must initialise them and show
 * the splash countdown; after four seconds of looper time it must start TrueMainActivity, finish,
 * and count one activation.
 */
package com.oblevel.topic

import android.Manifest
import android.os.Looper
import android.view.View
import app.bootstrap.AppContext
import app.util.AppInitializer
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The launcher: privacy terms, then the splash image from the start-up config, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /** A first launch: no agreement stored and no SDK started (an earlier test's process state is undone). */
    private fun open(): MainActivity {
        // clear() also drops any stored agreement, and commit() makes that take effect before the
        // activity reads it.
        AppContext.configPrefs.edit().clear().commit()
        TestBackend.stopSdks()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Clicks a button in the most recently shown dialog, which right after open() is the privacy
     * dialog.
     */
    private fun privacyButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @After
    fun tearDown() = TestBackend.stopSdks()

    @Test
    fun refusingThePrivacyTermsClosesTheAppAndStartsNoSdk() {
        TestBackend.start()
        val splash = open()
        privacyButton(R.id.cancel_view)
        assertTrue(splash.isFinishing)
        assertFalse(AppInitializer.initialized)
    }

    @Test
    fun agreeingStartsTheSdksShowsTheSplashImageThenTheMainScreen() {
        val app = TestBackend.start()
        // Granted before open() so the activity finds these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = open()
        privacyButton(R.id.positive_btn)
        assertTrue(AppInitializer.hasAgreed() && AppInitializer.initialized)
        awaitMain("the splash image") { splash.mCountDownView.visibility == View.VISIBLE }
        // Advances the main looper's clock by four seconds, running every delayed post due in that
        // span, including the countdown's end and the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(TrueMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // active_count starts from 0 because open() cleared the preferences, so this one launch
        // makes it 1.
        assertEquals(1, AppContext.configPrefs.getInt("active_count", 0))
    }
}
