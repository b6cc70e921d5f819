/*
 * Drives the search screens under Robolectric and checks which results URLs they open and how the
 * history and hot-word lists change. Each test calls start first. start sets the results URL
 * prefix, empties the captured URL list and registers Opened in ARouter's Warehouse maps, so route
 * navigation reaches its onPretreatment. Opened records the url extra of each postcard for the
 * plain web path and returns false, which stops ARouter from going on with that navigation. The
 * tests compare the recorded URLs with the prefix followed by the URL-encoded term.
 */
package com.oblevel.topic.ui.search

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.PretreatmentService
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppConfig
import app.bootstrap.AppContext
import app.main.core.ui.hotsearch.list.HotSearchAdapter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.oblevel.topic.R
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * start puts this prefix into AppConfig. Each expected results URL is this string with the
     * encoded term appended: the term 天气 gives this prefix followed by %E5%A4%A9%E6%B0%94.
     */
    private val searchUrl = "https://search.service.example/s?word="

    /**
     * Catches what a search opens: ARouter 1.5.2 starts activities through the support library's
     * ActivityCompat, which is not on the class path, so a pretreatment service takes the postcard.
     */
    class Opened : PretreatmentService {
        override fun init(context: Context?) {}
        override fun onPretreatment(context: Context?, postcard: Postcard): Boolean {
            // Only the plain web route is recorded and stopped. The url extra is force-unwrapped,
            // so a postcard on that path without it throws here.
            if (postcard.path == "/app/plainweb") { urls += postcard.extras.getString("url")!!; return false }
            return true
        }
        /**
         * The list sits in a companion, so the instance created from the route metadata and the
         * test read the same list. start clears it, so URLs do not carry over between tests in one
         * process.
         */
        companion object { val urls = mutableListOf<String>() }
    }

    /**
     * Must run before any activity is built. It writes one RouteMeta by reflection into two
     * private Warehouse maps: under the PretreatmentService class name in providersIndex and under
     * /test/opened in routes. A lookup of the pretreatment service then resolves to Opened. The
     * value returned is whatever TestBackend.start returns.
     */
    private fun start() = TestBackend.start().also {
        AppContext.startupData = AppConfig(searchUrl = searchUrl)
        Opened.urls.clear()
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        @Suppress("UNCHECKED_CAST")
        fun map(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        val meta = RouteMeta.build(RouteType.PROVIDER, Opened::class.java, "/test/opened", "test", null, -1, Int.MIN_VALUE)
        map("providersIndex")[PretreatmentService::class.java.name] = meta
        map("routes")["/test/opened"] = meta
    }

    @Test
    fun aSearchOpensTheEncodedResultsAndKeepsItsTermUntilDeletedOrCleared() {
        start()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val edit = search.findViewById<EditText>(R.id.search_edit_text)
        // an empty search runs nothing
        search.findViewById<View>(R.id.search_btn).performClick()
        // Idling the main looper lets work posted by the click run first. An empty list therefore
        // means nothing was opened, not merely that nothing was opened yet.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), Opened.urls)

        // Each pair is a term and its UTF-8 form encoding. The space in the first term becomes +,
        // and each of these characters becomes three percent-escaped bytes.
        for ((term, encoded) in listOf("猫 狗" to "%E7%8C%AB+%E7%8B%97", "天气" to "%E5%A4%A9%E6%B0%94")) {
            edit.setText(term)
            search.findViewById<View>(R.id.search_btn).performClick()
            // Only the last recorded URL is compared, so the second pass holds only once its own
            // URL has been added after the first.
            awaitMain("the results page") { Opened.urls.lastOrNull() == searchUrl + encoded }
        }
        // The comparison uses sets, so it holds whatever order the history keeps the terms in.
        awaitMain("both terms in the history") { search.historyAdapter.items.toSet() == setOf("猫 狗", "天气") }
        assertEquals(View.VISIBLE, search.historyGroup.visibility)

        // delete mode: the row's close button removes that term
        search.findViewById<View>(R.id.delete).performClick()
        val list = search.findViewById<RecyclerView>(R.id.search_history)
        // No layout pass happens on its own here. The list is measured and laid out by hand so the
        // row views searched next exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // The row is picked by its text rather than its position, since the test does not fix the
        // order of the two history rows.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_item_text).text == "天气" }
        row.findViewById<View>(R.id.close).performClick()
        awaitMain("the deleted term gone") { search.historyAdapter.items == listOf("猫 狗") }

        search.findViewById<View>(R.id.delete_all).performClick()
        awaitMain("the cleared history") { search.historyAdapter.items.isEmpty() && search.historyGroup.visibility == View.GONE }
    }

    @Test
    fun hotWordsFillTheSearchScreenAndTheRankedHotSearchList() {
        start()
        // Hot words are loaded into the shared view model before either screen is built, so both
        // screens read the same list.
        runBlocking { AppContext.appViewModel.loadHotWords() }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        awaitMain("the hot words") { search.hotAdapter.items.isNotEmpty() }
        assertEquals("春季养生", search.hotAdapter.items.first())
        assertEquals(8, search.hotAdapter.itemCount)

        val hot = Robolectric.buildActivity(HotSearchActivity::class.java).setup().get()
        val adapter = hot.recyclerView.adapter as HotSearchAdapter
        awaitMain("the ranked list") { adapter.itemCount > 0 && !hot.swipeRefreshLayout.isRefreshing }
        // The ranked list must show the same titles in the same order as the search screen. Its
        // first entry's schema must be the search prefix plus the encoded word, which is the same
        // URL form a typed search opens.
        assertEquals(search.hotAdapter.items, adapter.items.map { it.title })
        assertEquals(searchUrl + java.net.URLEncoder.encode("春季养生", "UTF-8"), adapter.items.first().schema)
    }
}
