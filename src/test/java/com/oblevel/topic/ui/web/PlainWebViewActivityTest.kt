/*
 * One Robolectric test builds PlainWebViewActivity from url, title and showClose extras. It checks
 * the URL its WebView loaded, the toolbar title, and that the close menu item finishes the page.
 */
package com.oblevel.topic.ui.web

import android.content.Intent
import android.os.Looper
import app.bootstrap.AppContext
import app.util.CommonUtils
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlainWebViewActivityTest {

    /** The page /app/plainweb opens for a search: the keyword's results url with a ts, its title, and the close item. */
    @Test
    fun searchResultsPage_titleAndCloseItem() {
        TestBackend.start()
        // The keyword is URL-encoded before joining the url. The check below expects UTF-8 percent
        // codes with the space sent as +.
        val url = "https://search.service.example/s?word=" + CommonUtils.urlEncode("天气 预报")
        val intent = Intent(AppContext.appContext, PlainWebViewActivity::class.java)
            .putExtra("url", url).putExtra("title", "搜索").putExtra("showClose", true)
        val page = Robolectric.buildActivity(PlainWebViewActivity::class.java, intent).setup().get()
        // Idling the main looper runs the queued load, so lastLoadedUrl is set.
        shadowOf(Looper.getMainLooper()).idle()
        val loaded = shadowOf(page.mBinding.webView).lastLoadedUrl
        // The loaded url is the given url with &ts= appended. The loaded string doubles as the
        // failure message.
        assertTrue(loaded, loaded.startsWith("$url&ts="))
        assertTrue(loaded.contains("word=%E5%A4%A9%E6%B0%94+%E9%A2%84%E6%8A%A5"))
        assertEquals("搜索", page.mBinding.titleView.text.toString())
        assertTrue(page.mBinding.toolbar.menu.findItem(R.id.close).isVisible)
        // Invoking the close item must finish the activity.
        page.mBinding.toolbar.menu.performIdentifierAction(R.id.close, 0)
        assertTrue(page.isFinishing)
    }
}
