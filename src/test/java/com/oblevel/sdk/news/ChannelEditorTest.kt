/*
 * Checks the channel editor's drag and commit against the test backend. Setup marks the agreement
 * flag, deletes any stored channel config, starts the SDKs and waits until the config live data
 * reports SUCCESS. The test calls the editor's ChannelDragCallback directly, in the order
 * ItemTouchHelper would, then commits. It then checks the order three ways: the tab titles, the
 * stored JSON and the posted live data. A fresh config fetch must still return the committed
 * order.
 */
package com.oblevel.sdk.news

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext
import app.util.AppInitializer
import com.oblevel.sdk.news.ui.channel.ChannelDragCallback
import com.oblevel.sdk.news.ui.channel.EditChannelActivity
import com.oblevel.sdk.news.utils.LocalConfigStore
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channel editor NewsFragment opens: a drag reorders the channels, the commit stores the order and it outlives the next config fetch. */
@RunWith(RobolectricTestRunner::class)
class ChannelEditorTest {

    @Before
    fun startTheModule() {
        val app = TestBackend.start()
        // Written before AppInitializer.initSdks, so the flag is in place when the SDKs start.
        AppContext.configPrefs.edit().putBoolean("information_agree", true).apply()
        // Without this, an order stored by an earlier run would be merged over the server's, and
        // the first assertion of the test would not see the server's order.
        LocalConfigStore.deleteConfig(app)
        AppInitializer.initSdks(app)
        awaitMain("the channel config") { success() != null }
    }

    @After
    fun reset() {
        TestBackend.stopSdks()
    }

    /**
     * Returns null until the config status is SUCCESS, so awaitMain can wait on it being non-null.
     */
    private fun success() = SdkAppInstance.appViewModel.sdkConfigLiveData.value
        ?.takeIf { it.getConfigStatus == SdkConfig.GetConfigStatus.SUCCESS }

    private fun titles() = SdkConfig.getTabConfig("news")!!.first.map { it.title }

    @Test
    fun aDraggedChannelOrderIsStoredAndKeptOverTheNextConfigFetch() {
        assertEquals(listOf("推荐", "娱乐", "热点"), titles())
        val intent = Intent(SdkAppInstance.applicationContext, EditChannelActivity::class.java).putExtra("type", "news")
        val activity = Robolectric.buildActivity(EditChannelActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val commit = activity.findViewById<View>(R.id.change_commit)
        commit.performClick()
        assertFalse("the commit works only after a drag", activity.isFinishing)

        // the drag the ItemTouchHelper runs: "推荐" picked up, moved onto "热点", released
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // ItemTouchHelper attaches itself as an item decoration; index 0 assumes it is the list's
        // first one.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        // Reads ItemTouchHelper's private mCallback field by reflection, so this depends on that
        // field name in the RecyclerView library.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ChannelDragCallback
        // Both holders must already be laid out, or the !! fails.
        val (first, last) = list.findViewHolderForAdapterPosition(0)!! to list.findViewHolderForAdapterPosition(2)!!
        assertTrue(callback.getMovementFlags(list, first) != 0)
        // Select with the drag state, move, then clearView as on release: the same order
        // ItemTouchHelper uses.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG)
        assertTrue(callback.onMove(list, first, last))
        callback.clearView(list, first)
        commit.performClick()
        assertTrue(activity.isFinishing)

        // Moving the item at position 0 onto position 2 takes "推荐" out of the front and puts it at
        // the end.
        val committed = listOf("娱乐", "热点", "推荐")
        assertEquals(committed, titles())
        val stored = SdkAppInstance.moshi.adapter(SdkConfig.AppChannelConfig::class.java)
            .fromJson(LocalConfigStore.loadConfig(activity))!!.channelConfigMap!!["news"]!!
        assertTrue(stored.manual)
        assertEquals(committed, stored.list.map { it.title })
        // The committed order reaches the live data only after a post, so it is awaited and not
        // asserted at once.
        awaitMain("the posted order") { success()?.channelConfigMap?.get("news")?.list?.map { it.title } == committed }

        // the next fetch merges the stored order over the server's
        val before = success()
        SdkConfig.initSdkConfig()
        awaitMain("the refetched config") { success().let { it != null && it !== before } }
        assertEquals(committed, titles())
    }
}
