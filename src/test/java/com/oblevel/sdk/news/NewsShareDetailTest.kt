/*
 * Opens WebViewActivity the way the list does, with the first item of the first page of the 推荐
 * channel passed as the "bean" extra. One test opens the share menu item and checks the
 * ShareDialog's order of targets. The other checks that the web view loaded the item's detailUrl.
 * Closing through the toolbar must then finish the activity and send a read report carrying the
 * item's id.
 */
package com.oblevel.sdk.news

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.ui.WebViewActivity
import com.oblevel.sdk.news.ui.share.ShareAdapter
import com.oblevel.sdk.news.ui.share.ShareDialog
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.sdk.news.utils.NewsSourceUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The module's detail page for a news item from the list, as CommonSubNewsFragment opens it, and its share dialog. */
@RunWith(RobolectricTestRunner::class)
class NewsShareDetailTest {
    private lateinit var app: android.app.Application

    @Before
    fun startTheModule() {
        app = TestBackend.startAgreed()
        awaitMain("the channel config") {
            SdkAppInstance.appViewModel.sdkConfigLiveData.value?.getConfigStatus == SdkConfig.GetConfigStatus.SUCCESS
        }
    }

    @After
    fun reset() {
        TestBackend.stopSdks()
    }

    private fun openDetail(): Pair<WebViewActivity, NewsBean> {
        val tab = SdkConfig.getTabConfig("news")!!.first.first { it.title == "推荐" }
        // Loaded synchronously, so the activity starts with a real item from the test backend.
        val news = runBlocking {
            NewsSourceUtils.getBaiduNewsListOrNull(tab.channel, tab.channelType, tab.title, null, 1, 3, 0, true,
                SdkAppInstance.sdkConfig!!.baiduNewsConfig!!)!!.newsList.first() as NewsBean
        }
        val intent = Intent(app, WebViewActivity::class.java).putExtra("bean", news)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get() to news
    }

    @Test
    fun theShareMenuListsWeChatMomentsQqAndQzone() {
        val (activity, _) = openDetail()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.share, 0)
        // The dialog is shown through the main looper, so it is idled before ShadowDialog is asked
        // for it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        val grid = dialog.findViewById<RecyclerView>(R.id.share_app)!!
        assertEquals(listOf(ShareType.WX, ShareType.WX_CIRCLE, ShareType.QQ, ShareType.QZONE),
            (grid.adapter as ShareAdapter).items.map { it.type })
    }

    @Test
    fun theDetailPageLoadsTheNewsAndReportsTheStayOnClose() {
        val (activity, news) = openDetail()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(news.detailUrl, shadowOf(webView).lastLoadedUrl)
        // the toolbar's close button
        activity.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        awaitMain("the stay report") {
            // The read report must carry the item's id as requestId.
            TestBackend.server.newsActions().any { it.contains("\"action\":\"read\"") && it.contains("\"requestId\":\"${news.id}\"") }
        }
        assertEquals(true, activity.isFinishing)
    }
}
