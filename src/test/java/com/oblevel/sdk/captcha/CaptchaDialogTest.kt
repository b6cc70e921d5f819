/*
 * Drives the two captcha dialogs built by CaptchaUtil.startCaptcha against the test backend under
 * Robolectric. Each test opens a dialog whose callback stores its result in verification. It waits
 * on the main looper for the challenge, reads that challenge's answer from the server by the last
 * issued token, and answers with touch events. The slider test misses first, waits for a new
 * puzzle and then hits; the word test taps the words in order. Both check the callback's string
 * and that the dialog has closed a second later.
 */
package com.oblevel.sdk.captcha

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.oblevel.sdk.captcha.widget.WordImageView
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The captcha dialogs as the login and bind screens open them (CaptchaUtil.startCaptcha), against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class CaptchaDialogTest {
    private val server get() = TestBackend.server
    private lateinit var activity: Activity
    private var verification: String? = null

    @Before
    fun setUp() {
        TestBackend.startAgreed()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = TestBackend.stopSdks()

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    /** Lets go of the slider where it shows this progress. */
    private fun slide(slider: SeekBar, progress: Int) {
        // Maps progress onto the track between the paddings. For example, with paddingLeft 20,
        // paddingRight 20, width 300 and max 260, progress 130 gives x = 20 + 0.5 * 260 = 150.
        val x = slider.paddingLeft + progress.toFloat() / slider.max * (slider.width - slider.paddingLeft - slider.paddingRight)
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.height / 2f)
        touch(slider, MotionEvent.ACTION_UP, x, slider.height / 2f)
    }

    @Test
    fun blockPuzzle_wrongPlaceFailsAndReloads_rightPlacePasses() {
        val dialog = CaptchaUtil.startCaptcha(activity, "blockPuzzle") { verification = it }
        val slider = dialog.findViewById<SeekBar>(R.id.oblevel_captcha_slider)
        val tips = dialog.findViewById<TextView>(R.id.oblevel_captcha_tips)
        awaitMain("the puzzle's images") { slider.isEnabled }
        assertEquals(310, (dialog.findViewById<ImageView>(R.id.oblevel_captcha_background).drawable as BitmapDrawable).bitmap.width)
        assertNotNull(dialog.findViewById<ImageView>(R.id.oblevel_captcha_piece).drawable)

        val first = server.lastCaptchaToken()
        val hole = server.captchaAnswer(first)[0].toInt()
        // Aims 60 away from the hole and toward the middle, so it misses on either side. A hole at
        // 200 gives 140; a hole at 50 gives 110.
        slide(slider, if (hole > 130) hole - 60 else hole + 60)
        awaitMain("the miss") { tips.text.toString() == "验证失败" }
        // Advances the looper clock one second for work the dialog posted after the miss; the next
        // wait needs a freshly issued token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitMain("a new puzzle") { slider.isEnabled && server.lastCaptchaToken() != first }
        assertNull(verification)

        val token = server.lastCaptchaToken()
        val x = server.captchaAnswer(token)[0].toInt()
        slide(slider, x)
        awaitMain("the verification") { verification != null }
        // The callback gets the token, three dashes, then JSON with the slider's progress as x and
        // a fixed y. For example, token t and progress 137 give t---{"x":137.0,"y":5.0}.
        assertEquals("$token---{\"x\":${slider.progress}.0,\"y\":5.0}", verification)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wordCaptcha_clickingTheWordsInOrderPasses() {
        val dialog = CaptchaUtil.startCaptcha(activity, "clickWord") { verification = it }
        val title = dialog.findViewById<TextView>(R.id.oblevel_captcha_title)
        awaitMain("the picture and its words") { title.text.isNotEmpty() }
        assertTrue(title.text.toString().startsWith("请依次点击【"))

        val token = server.lastCaptchaToken()
        val answer = server.captchaAnswer(token)
        val wordView = dialog.findViewById<WordImageView>(R.id.oblevel_captcha_word)
        val density = Resources.getSystem().displayMetrics.density
        // The answer is a flat list of x, y pairs in dp, scaled by density into pixels and tapped
        // pair by pair. For example, [30, 40, 100, 60] taps (30, 40) and then (100, 60), times
        // density.
        for (i in 0 until answer.size / 2) {
            touch(wordView, MotionEvent.ACTION_DOWN, answer[2 * i].toFloat() * density, answer[2 * i + 1].toFloat() * density)
        }
        awaitMain("the verification") { verification != null }
        assertTrue(verification!!, verification!!.startsWith("$token---[{\"x\":"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }
}
