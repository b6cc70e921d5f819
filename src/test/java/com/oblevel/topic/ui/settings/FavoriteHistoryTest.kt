/*
 * Checks the favourites and visit-history tabs of FavoriteHistoryActivity together with the
 * YLWebViewActivity reader. read opens the reader on a SimpleNewsBean whose id is built into its
 * title and URLs; opening it adds a visit, and its star button adds or removes a favourite. screen
 * opens the lists on tab 0 for favourites or tab 1 for history. tap finds a row by its title, so
 * lists must be measured and laid out by hand before each tap. Lists are expected newest first,
 * and deletions go through a confirm dialog.
 */
package com.oblevel.topic.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.topic.R
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.data.bean.VisitHistoryEntity
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.view.MyViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoriteHistoryTest {
    private fun login() {
        TestBackend.start()
        TestBackend.login()
    }

    /**
     * The title is 标题 followed by the id, which both tap and the assertions match on.
     */
    private fun read(id: String) = Robolectric.buildActivity(YLWebViewActivity::class.java, Intent().putExtra("simpleNewsBean",
        SimpleNewsBean(id, "标题$id", "摘要", "来源", "http://127.0.0.1/news/$id", "http://127.0.0.1/share/$id", listOf()))).setup().get()

    private fun star(reader: YLWebViewActivity, favourite: Boolean) {
        reader.findViewById<View>(R.id.star).performClick()
        // The wait is on the reader's own flag, so the star change has completed before the next
        // step.
        awaitMain("the star") { reader.isFavorited == favourite }
    }

    /**
     * A new activity is built on each call, so its lists load afresh. Setting currentItem selects
     * the tab.
     */
    private fun screen(tab: Int) = Robolectric.buildActivity(FavoriteHistoryActivity::class.java).setup().get().also {
        it.findViewById<MyViewPager>(R.id.view_pager).currentItem = tab
    }

    private fun tap(list: RecyclerView, id: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title).text == "标题$id" }.performClick()

    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn).performClick()

    @Test
    fun theReadersStarAddsAndRemovesTheFavouriteInTheList() {
        login()
        val first = read("f1")
        star(first, true)
        star(read("f2"), true)
        // Exactly one FavoriteFragment must be attached, since single throws otherwise.
        var favourites = screen(0).supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
        awaitMain("two favourites") { favourites.adapter.itemCount == 2 }
        // The later star is listed first.
        assertEquals(listOf("标题f2", "标题f1"), favourites.adapter.items.map { (it.data as BookmarkEntity).newsTitle })

        star(first, false)
        // The screen is opened again rather than reused, so the removal is seen through a fresh
        // load.
        favourites = screen(0).supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
        awaitMain("one favourite") { favourites.adapter.itemCount == 1 }
        assertEquals("标题f2", (favourites.adapter.items.single().data as BookmarkEntity).newsTitle)
    }

    @Test
    fun visitsShowInHistoryAndDeleteSelectedThenClearAllEmptyIt() {
        login()
        for (id in listOf("h1", "h2", "h3")) read(id)
        val history = screen(1).supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        val list = history.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Titles are read from the adapter's items, so the check does not depend on which rows
        // have been laid out.
        fun titles() = (list.adapter as com.oblevel.topic.ui.settings.adapter.HistoryAdapter).items.map { (it.entity as VisitHistoryEntity).title }
        awaitMain("three visits") { titles().size == 3 }
        assertEquals(listOf("标题h3", "标题h2", "标题h1"), titles())

        // manage enters edit mode, where a row tap ticks that row instead of opening it.
        history.requireView().findViewById<View>(R.id.manage).performClick()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list, "h2")
        history.requireView().findViewById<View>(R.id.delete).performClick()
        confirm()
        awaitMain("the deleted visit gone") { titles() == listOf("标题h3", "标题h1") }

        // a tick left when edit mode was closed is gone when it opens again
        val manage = history.requireView().findViewById<View>(R.id.manage)
        manage.performClick()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list, "h3")
        // These two taps close and reopen edit mode. The list is laid out again before the next
        // tap so the rows reflect the reopened mode.
        manage.performClick()
        manage.performClick()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list, "h1")
        history.requireView().findViewById<View>(R.id.delete).performClick()
        confirm()
        awaitMain("only the ticked visit gone") { titles() == listOf("标题h3") }

        // select_all followed by the confirm removes every remaining visit. The empty hint must
        // then be visible.
        history.requireView().findViewById<View>(R.id.select_all).performClick()
        confirm()
        awaitMain("the cleared history") { titles().isEmpty() }
        assertEquals(View.VISIBLE, history.requireView().findViewById<View>(R.id.hint_view).visibility)
    }

    @Test
    fun aStarredArticleOpenedAgainFromTheFavouritesShowsItsStar() {
        login()
        star(read("s1"), true)
        val screen = screen(0)
        val favourites = screen.supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
        awaitMain("the favourite") { favourites.adapter.itemCount == 1 }
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list, "s1")
        // Tapping the favourite starts the reader. Its intent is taken from the shadow activity
        // and built into a second reader, which must load the stored star.
        val again = Robolectric.buildActivity(YLWebViewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        awaitMain("the star") { again.starButton.isSelected && again.isFavorited }
        // the starred star shows in another colour than an unstarred one
        val starred = (again.starButton.drawable.current as GradientDrawable).color!!.defaultColor
        again.starButton.isSelected = false
        assertNotEquals(starred, (again.starButton.drawable.current as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun historyReloadedAfterAnArticleShowsEachVisitOnce() {
        login()
        for (id in listOf("r1", "r2")) read(id)
        val screen = screen(1)
        val history = screen.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        val list = history.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun titles() = (list.adapter as com.oblevel.topic.ui.settings.adapter.HistoryAdapter).items.map { (it.entity as VisitHistoryEntity).title }
        awaitMain("two visits") { titles().size == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list, "r1")
        // The history row starts the reader for a result. Passing the reader's result intent back
        // through receiveResult is what makes the screen reload.
        val opened = shadowOf(screen).nextStartedActivityForResult.intent
        val reader = Robolectric.buildActivity(YLWebViewActivity::class.java, opened).setup().get()
        reader.finish()
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(reader).resultIntent)
        // r1 was opened again, so it moves to the top and appears only once.
        awaitMain("the reloaded history") { titles() == listOf("标题r1", "标题r2") }
    }
}
