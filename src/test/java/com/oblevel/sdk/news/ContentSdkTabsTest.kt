/*
 * Adds a video NewsFragment to a bare activity and waits for its pager to hold six pages. It then
 * selects pages 1 to 5 in turn and waits until each page's fragment view shows the sample text.
 * texts walks a view tree depth-first and collects every TextView's text, so the text is found at
 * any depth. Page 0 is not checked.
 */
package com.oblevel.sdk.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.oblevel.sdk.news.ui.NewsFragment
import com.oblevel.sdk.news.ui.NewsPagerAdapter
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The video channels of the content SDKs (stand-ins here), each started when its tab opens. */
@RunWith(RobolectricTestRunner::class)
class ContentSdkTabsTest {

    @After
    fun reset() = TestBackend.stopSdks()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachContentSdkTabShowsItsContent() {
        TestBackend.startAgreed()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val news = NewsFragment.newInstance(NewsFragment.TYPE_VIDEO)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()
        val pager = news.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Six is the count of video channels the test backend's config yields.
        awaitMain("the video channels") { pager.adapter?.count == 6 }
        assertEquals("小视频", pager.adapter!!.getPageTitle(1))
        for (tab in 1..5) {
            pager.currentItem = tab
            awaitMain("the content of ${pager.adapter!!.getPageTitle(tab)}") {
                "示例内容" in texts((pager.adapter as NewsPagerAdapter).getItem(tab).requireView())
            }
        }
    }
}
