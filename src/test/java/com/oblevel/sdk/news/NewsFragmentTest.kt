/*
 * Shows the default NewsFragment in a bare activity and waits for its three channel tabs. Each
 * page's list is reached through NewsPagerAdapter.getItem and laid out by hand, so only the rows
 * that fit are created. The tests then check the first titles, load more and refresh, a click sent
 * to the ClickActionProvider, ad rows, and a dislike, each report being looked up in the server's
 * news action log.
 */
package com.oblevel.sdk.news

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.provider.ClickActionProvider
import com.oblevel.sdk.news.ui.NewsFragment
import com.oblevel.sdk.news.ui.NewsPagerAdapter
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The news tab as a user sees it: NewsFragment with the channels of the config and their lists from stubs/server. */
@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    private lateinit var news: NewsFragment

    @Before
    fun showTheNews() {
        TestBackend.startAgreed()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        news = NewsFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, news).commitNow()
        awaitMain("the channel tabs") { pager().adapter?.count == 3 }
    }

    @After
    fun reset() {
        TestBackend.stopSdks()
        // The provider is set globally by one test, so it is cleared here to keep it out of the
        // next one.
        SdkAppInstance.clickActionProvider = null
    }

    private fun pager() = news.requireView().findViewById<ViewPager>(R.id.view_pager)

    private fun list(tab: Int): RecyclerView {
        val page = (pager().adapter as NewsPagerAdapter).getItem(tab)
        // Needs the page fragment's view to exist; requireView throws otherwise.
        return page.requireView().findViewById(R.id.sub_recycler_view)
    }

    /** The rows on a small screen, laid out, with their titles: the list's end is in view only when scrolled to. */
    private fun rows(tab: Int): List<View> {
        val list = list(tab)
        // A fixed 1080 by 400 size, so the RecyclerView creates children only for the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        // Keeps only children that carry a title view.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.title) != null }
    }

    private fun titles(tab: Int) = rows(tab).map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Counts every adapter item except one.
     */
    private fun rowCount(tab: Int) = list(tab).adapter!!.itemCount - 1

    @Test
    fun theConfigsChannelsBecomeTabsAndTheFirstListLoads() {
        val adapter = pager().adapter!!
        assertEquals(listOf("推荐", "娱乐", "热点"), (0 until 3).map { adapter.getPageTitle(it) })
        awaitMain("the first channel's news") { titles(0).isNotEmpty() }
        assertEquals("城市绿道再添新段，周末骑行好去处", titles(0).first())
    }

    @Test
    fun aListLoadsMoreAtItsEndAndRefreshes() {
        awaitMain("the first page") { titles(0).isNotEmpty() }
        val firstTitle = titles(0).first()
        // the channel has 8 articles, 4 a page: its end in view brings the second page
        awaitMain("the next page") { list(0).scrollToPosition(rowCount(0)); rows(0).isNotEmpty() && rowCount(0) >= 8 }
        news.refreshData(true)
        // Fewer than 8 rows shows that the refresh replaced the loaded pages instead of appending
        // to them.
        awaitMain("the refreshed first page") { rowCount(0) < 8 && titles(0).isNotEmpty() }
        assertEquals(firstTitle, titles(0).first())
    }

    @Test
    fun aNewsClickReachesTheClickActionProviderAndIsReported() {
        val clicked = mutableListOf<Pair<NewsBean, TabBean?>>()
        OblevelNewsSdk.setClickActionProvider(object : ClickActionProvider {
            override fun onItemClick(newsBean: NewsBean, type: String, tabBean: TabBean?) {
                clicked += newsBean to tabBean
            }
        })
        awaitMain("the first page") { titles(0).isNotEmpty() }
        rows(0).first().performClick()
        // single also checks that the click reached the provider exactly once.
        assertEquals(titles(0).first(), clicked.single().first.title)
        assertEquals("推荐", clicked.single().second!!.title)
        val id = clicked.single().first.id
        awaitMain("the click report") { TestBackend.server.newsActions().any { "\"action\":\"click\"" in it && id in it } }
    }

    @Test
    fun feedAdsOfTheAdLayerAppearInTheList() {
        awaitMain("an ad row") { rows(0).any { it.findViewById<View>(R.id.ad_flag_layout).visibility == View.VISIBLE } }
        awaitMain("the ad request report") { TestBackend.server.newsActions().any { "\"action\":\"apply\"" in it && "9000101" in it } }
    }

    @Test
    fun dislikeRemovesTheItemAndReportsIt() {
        // Tab 2 is the source whose rows carry the close button used below.
        pager().currentItem = 2
        awaitMain("the Toutiao channel") { titles(2).isNotEmpty() }
        val gone = titles(2).first()
        rows(2).first().findViewById<View>(R.id.close_item).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val reasons = popup.contentView.findViewById<RecyclerView>(R.id.label_list)
        // The popup's list is measured and laid out by hand, so it has child views to click.
        reasons.measure(0, 0)
        reasons.layout(0, 0, 1000, 1000)
        reasons.getChildAt(0).findViewById<View>(R.id.tv_reason).performClick()
        popup.contentView.findViewById<View>(R.id.btn_commit).performClick()
        awaitMain("the row removed") { titles(2).isNotEmpty() && titles(2).first() != gone }
        awaitMain("the dislike report") { TestBackend.server.newsActions().any { "\"reasons\":[\"内容质量差\"]" in it } }
        assertNotEquals(gone, titles(2).first())
        assertTrue(!popup.isShowing)
    }
}
