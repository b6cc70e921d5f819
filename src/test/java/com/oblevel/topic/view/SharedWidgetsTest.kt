/*
 * Robolectric tests of shared widgets, each hosted in a bare AppCompatActivity that is built fresh
 * before every test: the countdown button, the loading dialog and the share dialog. Time is driven
 * by idle, which advances the main looper's clock and runs whatever falls due. Timers and
 * animations therefore finish without real waiting.
 */
package com.oblevel.topic.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.ui.share.ShareAdapter
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.sdk.news.ui.share.ShareUIBean
import com.oblevel.topic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The shared dialogs and the code button, as the screens use them. */
@RunWith(RobolectricTestRunner::class)
class SharedWidgetsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * idle(0) runs only tasks that are already due, without moving the clock.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun countDownButtonCountsAndEnablesAgain() {
        val button = CountDownButton(activity).apply { text = "获取验证码" }
        activity.setContentView(button)
        // A 3-second countdown. The button is enabled through setOuterEnable before it starts.
        button.setCountdownTime(3)
        button.setOuterEnable(true)
        assertTrue(button.isEnabled)
        button.startCountDown()
        // After 1 of the 3 seconds the button is disabled and shows its counting text.
        idle(1)
        assertFalse(button.isEnabled)
        assertTrue(button.text.toString(), button.text.startsWith("再次获取 ("))
        // Three more seconds, 4 in all, pass the end, so the original label and the enabled state
        // return.
        idle(3)
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }

    @Test
    fun loadingDialogShowsAndHides() {
        val dialog = CommonLoadingDialog.create(activity)
        dialog.showAnimated()
        // Runs the posted show work, so isShowing is already true.
        idle(0)
        assertTrue(dialog.isShowing)
        dialog.hideLoading()
        idle(0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareDialogListsItsTargets() {
        // as the reader fills it with the WeChat and QQ pairs
        val dialog = OblevelShareDialog(activity)
        val targets = listOf(
            ShareUIBean(ShareType.WX, R.string.oblevel_share_wx, R.mipmap.oblevel_share_wx),
            ShareUIBean(ShareType.WX_CIRCLE, R.string.oblevel_share_wx_circle, R.mipmap.oblevel_share_wx_circle),
            ShareUIBean(ShareType.QQ, R.string.oblevel_share_qq, R.mipmap.oblevel_share_qq),
            ShareUIBean(ShareType.QZONE, R.string.oblevel_share_qzone, R.mipmap.oblevel_share_qzone)
        )
        val list = dialog.findViewById<RecyclerView>(R.id.share_content)!!
        // The test wires the grid itself with 4 columns, as the screens fill it.
        list.layoutManager = GridLayoutManager(dialog.context, 4)
        list.adapter = ShareAdapter(dialog.context, targets)
        dialog.show()
        idle(0)
        // Measuring and laying out at 1080x400 creates the child views that childCount counts.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        assertEquals(4, list.childCount)
        val titles = (0 until list.childCount).map {
            (list.getChildViewHolder(list.getChildAt(it)) as ShareAdapter.ShareViewHolder).titleView.text.toString()
        }
        // The titles must appear in order and match each bean's string resource.
        assertEquals(targets.map { activity.getString(it.title) }, titles)
    }
}
