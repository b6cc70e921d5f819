/*
 * Tests FloatingButton's stepwise progress against its shared progress value. The value is read
 * from the companion's currentProgress, so each step first sets it with setProgress. After
 * advanceProgress, the main looper is idled for two seconds so that posted or delayed work can
 * finish. The test checks the value and how often the finish callback has fired.
 */
package com.oblevel.topic.view.floatview

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.floatview.FloatingCallback
import com.oblevel.topic.testing.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingButtonTest {

    @Test
    fun advancesStepByStepAndReportsTheFullRing() {
        // The test backend is started before the activity and the button are built.
        TestBackend.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = FloatingButton(activity)
        activity.setContentView(button)
        // The counter records how many times onFinished fires, not just whether it did, so a
        // repeated report would fail the second check.
        var finished = 0
        button.finishListener = object : FloatingCallback {
            override fun onFinished() { finished++ }
        }
        button.setProgress(500, false)
        button.advanceProgress()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // From 500, one advance ends at 600.
        assertEquals(600, FloatingButton.currentProgress)
        // Zero here shows that the callback waits for the full value of 1000.
        assertEquals(0, finished)
        // the last step fills the ring, which the button reports once
        button.setProgress(800, false)
        button.advanceProgress()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1000, FloatingButton.currentProgress)
        // One, not two: the finish is reported a single time for the step that reaches 1000.
        assertEquals(1, finished)
    }
}
