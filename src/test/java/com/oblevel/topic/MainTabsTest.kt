/*
 * Drives TrueMainActivity under Robolectric against the stub server that TestBackend starts,
 * checking each bottom tab first as a guest and then as a logged-in user. Each test starts the
 * backend and builds an activity with main(). It finds a tab's fragment with tab() and polls the
 * main looper with awaitMain wherever views fill from LiveData or server replies. login() needs
 * the backend started first, and an activity built before it keeps showing the guest state, so
 * tests build a new activity after logging in. reset() clears the SDK state after each test so the
 * next one begins as in a new process.
 */
package com.oblevel.topic

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import com.oblevel.sdk.news.ui.NewsFragment
import com.oblevel.sdk.news.ui.NewsPagerAdapter
import com.oblevel.topic.testing.RouteCatcher
import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import com.oblevel.topic.ui.news.NewsTabFragment
import com.oblevel.topic.ui.profile.ProfileFragment
import com.oblevel.topic.ui.task.TaskFragment
import com.oblevel.topic.ui.treasure.TreasureFragment
import com.oblevel.topic.ui.video.VideoFragment
import com.oblevel.topic.ui.web.WebViewFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.oblevel.topic.view.RedPocketDialog
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's four tabs over stubs/server, as TrueMainActivity hosts them. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /**
     * Runs after every test, passed or failed, so a news config fetch still running cannot post
     * into the next test.
     */
    @After
    fun reset() = TestBackend.stopSdks()

    /**
     * Needs start() or startAgreed() first. Logs a new number in, then asks the view model for
     * tasks and sign info and waits until both LiveData values are set, so screens built
     * afterwards see a user with tasks.
     */
    private fun login() = runBlocking {
        TestBackend.login()
        AppContext.appViewModel.loadTasks()
        AppContext.appViewModel.loadSignInfo()
        awaitMain("tasks and sign info") { AppContext.appViewModel.taskList.value != null && AppContext.appViewModel.signInState.value?.info != null }
    }

    /**
     * setup() carries the activity through create, start, resume and visible, so its tab fragments
     * are attached when it returns.
     */
    private fun main() = Robolectric.buildActivity(TrueMainActivity::class.java).setup().get()

    /**
     * single() throws when the fragment manager holds no fragment of type T or more than one, so a
     * missing or doubled tab fails the test here.
     */
    private inline fun <reified T> TrueMainActivity.tab(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Reads the row titles on the news pager's first page. Robolectric lays nothing out by itself,
     * so the list is measured and laid out at 1080 by 4000 pixels to make RecyclerView bind and
     * attach rows. Only attached children are read, and rows without an R.id.title view are
     * dropped by mapNotNull.
     */
    private fun newsTitles(news: NewsFragment): List<String> {
        val list = (news.requireView().findViewById<ViewPager>(com.oblevel.sdk.news.R.id.view_pager).adapter as NewsPagerAdapter)
            .getItem(0).requireView().findViewById<RecyclerView>(com.oblevel.sdk.news.R.id.sub_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
    }

    @Test
    fun theNewsTabShowsItsOwnRowsSearchWordsAndASignEntryForGuestsAndUsers() {
        TestBackend.startAgreed()
        var news = main().tab<NewsTabFragment>()
        fun words() = (0 until news.searchView.childCount).map { news.searchView.getChildAt(it) }.filterIsInstance<ViewFlipper>().single()
        // Waits for exactly 8 words; any other count keeps polling until awaitMain gives up after
        // 200 tries.
        awaitMain("the search words") { words().childCount == 8 }
        assertEquals("春季养生", (words().getChildAt(0) as TextView).text)
        assertEquals("签到", news.signTextView.text)

        login()
        // Writes straight into the user's database; the row's detailUrl is the same URL stored
        // next under last_read_news.
        UserRepository.getInstance().database.openHelper.writableDatabase.execSQL(
            "INSERT INTO visit_history (id,title,abstract,source,detailUrl,shareUrl,images,isVideo,isAd,ts) VALUES ('r1','读过的文章','','来源','http://127.0.0.1/news/r1','http://127.0.0.1/share/r1','',0,0,1)")
        AppContext.sharedPreferences.edit().putString("last_read_news", "http://127.0.0.1/news/r1").apply()
        news = main().tab()
        awaitMain("the user's sign entry") { news.signTextView.text == "看视频领100" }
        val newsFragment = news.newsFragment!!
        // Polls until more than four titled rows are attached, then reads the titles once more for
        // the assertions.
        awaitMain("the tab's own rows") { newsTitles(newsFragment).size > 4 }
        val titles = newsTitles(newsFragment)
        assertEquals("今日要闻：城市公园春季开放时间调整", titles.first())
        assertTrue(titles.containsAll(listOf("上次读到：读过的文章", "热点：全民健身活动周启动", "热点：家常菜做法大全")))
        val guide = news.requireView().findViewById<View>(R.id.news_fragment_container).findViewById<View>(R.id.guide_button)
        assertEquals(View.VISIBLE, guide.visibility)
        // The read-guide button draws its icon and words centred in the row.
        guide.draw(Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)))
        assertTrue(guide.paddingLeft > 0)
    }

    @Test
    fun theBottomBarSwitchesTabsAndTheProfileShowsLoginThenTheUser() {
        TestBackend.startAgreed()
        // commit() writes synchronously, so the count is gone before the activity reads it and the
        // guest gets the dialog.
        AppContext.configPrefs.edit().remove("red_pocket_show_count").commit()
        val main = main()
        // A guest on the news tab gets the red pocket once (beside the update prompt); its close button closes it.
        fun pocket() = ShadowDialog.getShownDialogs().filterIsInstance<RedPocketDialog>().lastOrNull()
        // Polled because the dialog appears from posted work, not during setup().
        awaitMain("the red pocket") { pocket()?.isShowing == true }
        val pocket = pocket()!!
        pocket.findViewById<View>(R.id.tv_r_close).performClick()
        assertFalse(pocket.isShowing)
        main.bottomNavigationView.selectedItemId = R.id.navigation_video
        assertEquals(1, main.viewPager.currentItem)
        // The video feed is a child fragment tagged NewsFragment that is added later; the test
        // polls until isAdded.
        awaitMain("the video feed") { main.tab<VideoFragment>().childFragmentManager.findFragmentByTag("NewsFragment")?.isAdded == true }
        main.bottomNavigationView.selectedItemId = R.id.navigation_treasure
        assertEquals(2, main.viewPager.currentItem)
        assertTrue(main.tab<TreasureFragment>().childFragmentManager.findFragmentByTag("WebViewFragment") is WebViewFragment)
        main.bottomNavigationView.selectedItemId = R.id.navigation_account
        assertEquals(3, main.viewPager.currentItem)
        var profile = main.tab<ProfileFragment>()
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.profile_wx_login).visibility)

        login()
        // A fresh activity, because the one above was built before login and shows the guest
        // profile.
        profile = main().apply { bottomNavigationView.selectedItemId = R.id.navigation_account }.tab()
        val view = profile.requireView()
        val user = AppContext.appViewModel.loggedInUser.value!!
        awaitMain("the user") { text(view, R.id.profile_nickname) == user.name }
        // Gold shows as the plain toString of userGold.current; this user's userGold must not be
        // null.
        assertEquals(user.userGold!!.current.toString(), text(view, R.id.my_gold))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profile_invite_code).visibility)
        view.findViewById<View>(R.id.profile_invite_code_copy).performClick()
        val clipboard = profile.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.inviteCode, clipboard.primaryClip!!.getItemAt(0).text)
        val tasks = profile.childFragmentManager.findFragmentByTag("TaskFragment") as TaskFragment
        // Waits for exactly five task rows; an adapter not yet set counts as zero.
        awaitMain("the task list") { (tasks.requireView().findViewById<RecyclerView>(R.id.task_list).adapter?.itemCount ?: 0) == 5 }

        // Back once only warns; a second press within two seconds leaves the app.
        val last = main()
        last.onBackPressed()
        assertFalse(last.isFinishing)
        last.onBackPressed()
        assertTrue(last.isFinishing)
    }

    @Test
    fun aLoggedInUsersAvatarWithdrawAndInviteEntriesOpenTheirScreens() {
        TestBackend.startAgreed()
        login()
        val view = main().apply { bottomNavigationView.selectedItemId = R.id.navigation_account }.tab<ProfileFragment>().requireView()
        RouteCatcher.install()
        try {
            for (id in listOf(R.id.profile_user_icon, R.id.profile_withdraw, R.id.profile_add_friend, R.id.profile_invite_title)) view.findViewById<View>(id).performClick()
            assertEquals(listOf("/app/userinfo", "/app/withdraw", "/app/invite", "/app/invite"), RouteCatcher.seen)
        } finally {
            RouteCatcher.uninstall()
        }
    }
}
