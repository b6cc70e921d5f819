package com.oblevel.topic.view.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.oblevel.topic.R

/**
 * The profile screen's banner: a looping pager with a row of pointer dots. The screen fills
 * mImageViews and mPointLayout itself; with several images the list carries a copy of the last
 * image first and of the first image last, so page 1 is the first real image.
 */
class OblevelBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    interface OnBannerItemClickListener {
        fun onItemClick(position: Int)
    }

    val mViewPager: ViewPager
    val mPointLayout: LinearLayout
    val mImageViews: MutableList<ImageView> = ArrayList()
    val mHandler = Handler(Looper.getMainLooper())

    var mDelayTime = 3000L
    var mErrorImage = 0
    var mPointerVisible = true
    var mPointerCheckedImage = 0
    var mPointerUnCheckedImage = 0
    var mPointerBottomMargin = 0
    var mPointerMargin = 0
    var mPointerWidth = 0
    var mPointerHeight = 0

    private var itemClickListener: OnBannerItemClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_oblevel_banner, this, true)
        mViewPager = findViewById(R.id.banner_view_pager)
        mPointLayout = findViewById(R.id.banner_point_layout)
    }

    /** Moves to the next page and comes back after mDelayTime. */
    val mAutoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mImageViews.size > 1) {
                mViewPager.currentItem = mViewPager.currentItem + 1
                mHandler.postDelayed(this, mDelayTime)
            }
        }
    }

    fun setRoundCorner(radius: Int) {
        outlineProvider = CornerImageView.RoundOutline(radius.toFloat())
        clipToOutline = true
    }

    fun setDelayTime(delay: Long) {
        mDelayTime = delay
    }

    /**
     * How long one page change takes, in milliseconds; ViewPager keeps its scroller private, so it
     * is replaced by reflection, and left as it is where that fails.
     */
    fun setScrollTime(duration: Int) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(mViewPager, FixedDurationScroller(context, duration))
        } catch (e: Exception) {
        }
    }

    fun setErrorImage(@DrawableRes resId: Int) {
        mErrorImage = resId
    }

    fun setPointerVisible(visible: Boolean) {
        mPointerVisible = visible
    }

    fun setPointerCheckedImage(@DrawableRes resId: Int) {
        mPointerCheckedImage = resId
    }

    fun setPointerUnCheckedImage(@DrawableRes resId: Int) {
        mPointerUnCheckedImage = resId
    }

    fun setOnBannerItemClickListening(listener: OnBannerItemClickListener) {
        itemClickListener = listener
    }

    /** The image index a page shows, the wrap-around copies counted as the images they copy. */
    private fun realIndex(page: Int): Int {
        val count = mImageViews.size
        if (count <= 1) return 0
        return when (page) {
            0 -> count - 3
            count - 1 -> 0
            else -> page - 1
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val checked = realIndex(position)
        for (i in 0 until mPointLayout.childCount) {
            mPointLayout.getChildAt(i).setBackgroundResource(if (i == checked) mPointerCheckedImage else mPointerUnCheckedImage)
        }
    }

    /**
     * At rest on a wrap-around copy, the pager jumps to the page of the image it copies.
     */
    override fun onPageScrollStateChanged(state: Int) {
        val count = mImageViews.size
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
            when (mViewPager.currentItem) {
                0 -> mViewPager.setCurrentItem(count - 2, false)
                count - 1 -> mViewPager.setCurrentItem(1, false)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mAutoScrollRunnable)
    }

    inner class BannerAdapter : PagerAdapter() {
        override fun getCount(): Int = mImageViews.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mImageViews[position]
            view.setOnClickListener { itemClickListener?.onItemClick(realIndex(position)) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    private class FixedDurationScroller(context: Context, private val duration: Int) :
        Scroller(context, Interpolator { t -> t }) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }
}
