/*
 * Checks the news module's data layer against the test backend once its channel config has loaded.
 * The tabs and ad slot come from SdkConfig. Lists come from NewsSourceUtils for one channel of
 * each source. The source is loaded twice, once with the config as served and once with redirect
 * turned off, and the second pass must store a token in the shared config.
 */
package com.oblevel.sdk.news

import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.utils.NewsSourceUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news module as the app starts it: its channel config and the lists of its sources, from stubs/server. */
@RunWith(RobolectricTestRunner::class)
class NewsDataTest {

    @Before
    fun startTheModule() {
        TestBackend.startAgreed()
        awaitMain("the channel config") {
            SdkAppInstance.appViewModel.sdkConfigLiveData.value?.getConfigStatus == SdkConfig.GetConfigStatus.SUCCESS
        }
    }

    @After
    fun reset() {
        TestBackend.stopSdks()
    }

    /**
     * first throws if no news tab has this title.
     */
    private fun newsTab(title: String) = SdkConfig.getTabConfig("news")!!.first.first { it.title == title }

    @Test
    fun theConfigsChannelsBecomeTabs() {
        val (tabs, _) = SdkConfig.getTabConfig("news")!!
        assertEquals(listOf("推荐", "娱乐", "热点"), tabs.map { it.title })
        assertEquals(NewsBean.NewsSource.BYTEDANCE, tabs[2].newsSource)
        assertEquals("9000101", SdkConfig.getTabChannelConfig("news", tabs[0])!!.nativeAdConfig!!.extend!!.slot)
    }

    /**
     * Loads pages 1 and 2 of three items each with the given config; the boolean argument is true
     * only for page 1.
     */
    private fun pages(config: SdkConfig.BaiduNewsConfig) = runBlocking {
        val tab = newsTab("推荐")
        (1..2).map { page ->
            NewsSourceUtils.getBaiduNewsListOrNull(tab.channel, tab.channelType, tab.title, null, page, 3, 0, page == 1, config)!!
        }
    }

    @Test
    fun aBaiduChannelLoadsAndLoadsMoreThroughTheOwnBackend() {
        val (first, second) = pages(SdkAppInstance.sdkConfig!!.baiduNewsConfig!!)
        assertEquals(3, first.newsList.size)
        assertNotEquals(first.newsList.map { it.id }, second.newsList.map { it.id })
    }

    @Test
    fun aBaiduChannelLoadsFromTheContentApiWithAFetchedToken() {
        // A copy, so the shared config keeps its redirect value; the token checked below is read
        // from the shared config, not the copy.
        val (first, second) = pages(SdkAppInstance.sdkConfig!!.baiduNewsConfig!!.copy(redirect = false))
        assertEquals(3, first.newsList.size)
        assertNotEquals(first.newsList.map { it.id }, second.newsList.map { it.id })
        // the token the backend gave is kept for the next pages
        assertTrue(!SdkAppInstance.sdkConfig!!.baiduNewsConfig!!.token.isNullOrBlank())
    }

    @Test
    fun aToutiaoChannelLoadsFromTheSignedStreamApi() = runBlocking<Unit> {
        val tab = newsTab("热点")
        val page = NewsSourceUtils.getBytedanceNewsListOrNull(tab.channel, tab.channelType, tab.title)!!
        assertTrue(page.newsList.isNotEmpty())
        assertTrue(page.newsList.all { it is NewsBean && it.newsSource == NewsBean.NewsSource.BYTEDANCE })
    }
}
