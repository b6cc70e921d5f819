/*
 * Tests that an OblevelBanner, wired by hand the way a caller fills it, pages forward by itself,
 * checks the dot of the page shown and reports taps by image index. The test sets up four image
 * views, two dots, the adapter, the start page and the page listener, then posts the auto-scroll
 * runnable. After that it only advances the main looper's clock and reads the pager, the dot
 * backgrounds and the click callback. The page-to-dot and page-to-click mappings it asserts are
 * both shifted by one.
 */
package com.oblevel.topic.view.banner

import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OblevelBannerTest {

    @Test
    fun pagesOnByItselfWithItsDots() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val banner = OblevelBanner(activity)
        activity.setContentView(banner)
        // as the profile screen fills it for two images: a copy of the last, the two, a copy of the first
        banner.setDelayTime(3000L)
        banner.setScrollTime(300)
        banner.setPointerCheckedImage(android.R.color.white)
        banner.setPointerUnCheckedImage(android.R.color.black)
        // Pages 0 to 3 each get an image view, but only pages 1 and 2 get a dot, so there is one
        // dot per real image and none for the two copies.
        for (page in 0..3) {
            banner.mImageViews.add(CornerImageView(activity))
            if (page == 1 || page == 2) banner.mPointLayout.addView(ImageView(activity), LinearLayout.LayoutParams(10, 3))
        }
        // -1 is never a valid position, so if the callback never fires the later assertion of 0
        // fails.
        var clicked = -1
        banner.setOnBannerItemClickListening(object : OblevelBanner.OnBannerItemClickListener {
            override fun onItemClick(position: Int) { clicked = position }
        })
        // The adapter goes in before setCurrentItem because a ViewPager without an adapter ignores
        // the page it is asked to show.
        banner.mViewPager.adapter = banner.BannerAdapter()
        banner.mViewPager.setCurrentItem(1, false)
        banner.mViewPager.addOnPageChangeListener(banner)
        // The first tick comes mDelayTime (3000 ms) after this post; the assertion after 6500 ms
        // expects a second tick at 6000 ms.
        banner.mHandler.postDelayed(banner.mAutoScrollRunnable, banner.mDelayTime)

        val looper = shadowOf(Looper.getMainLooper())
        // 3500 ms covers the tick at 3000 ms plus the 300 ms scroll, moving page 1 to 2.
        looper.idleFor(Duration.ofMillis(3500))
        assertEquals(2, banner.mViewPager.currentItem)
        // The Robolectric shadow records which resource the background came from, so white on dot
        // 1 means page 2 maps to dot 1.
        assertEquals(android.R.color.white, shadowOf(banner.mPointLayout.getChildAt(1).background).createdFromResId)
        looper.idleFor(Duration.ofMillis(3000))
        // past the last image comes the copy of the first, and the first dot is checked again
        assertEquals(3, banner.mViewPager.currentItem)
        assertEquals(android.R.color.white, shadowOf(banner.mPointLayout.getChildAt(0).background).createdFromResId)
        // The image at index 1 reports 0, so click positions are pager pages minus one.
        banner.mImageViews[1].performClick()
        assertEquals(0, clicked)
    }
}
