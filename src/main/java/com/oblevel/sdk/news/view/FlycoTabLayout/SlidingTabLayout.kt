/*
 * setViewPager hooks a page listener onto the pager and builds one TextView per adapter page, plus
 * the requested empty tabs, inside a single horizontal LinearLayout. Every change of selection,
 * whether from a swipe, a tap or a rebuild, goes through the currentTab setter. That setter moves
 * the pager, recolours the titles, scrolls the chosen title to the centre and redraws the
 * indicator. The pager must already have its adapter when setViewPager or setNeedNullTabNumber is
 * called; otherwise the strip stays empty until notifyDataSetChanged runs again.
 */
package com.oblevel.sdk.news.view.FlycoTabLayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * The channel strip above the news pager: one title per page, scrolling sideways, the current one
 * coloured and marked by the indicator (style 0 a line under it, 2 a block behind it). Tapping a
 * title turns the pager to it; empty tabs at the end keep the last title clear of the edit button.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val mTabs = LinearLayout(context)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mViewPager: ViewPager? = null
    private var mNullTabNumber = 0

    var indicatorColor: Int = Color.parseColor("#E53935")
        set(value) {
            field = value
            invalidate()
        }
    var indicatorStyle: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var textSelectColor: Int = Color.parseColor("#E53935")
        set(value) {
            field = value
            updateTabStyles()
        }
    var textUnselectColor: Int = Color.parseColor("#333333")
        set(value) {
            field = value
            updateTabStyles()
        }
    var currentTab: Int = 0
        set(value) {
            field = value
            // The pager is moved only when it shows another page, so a change that came from
            // onPageSelected is not pushed back into the pager.
            mViewPager?.let { if (it.currentItem != value) it.currentItem = value }
            updateTabStyles()
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        // A ViewGroup skips onDraw unless told otherwise, so the indicator would never appear
        // without this call. The WRAP_CONTENT row can grow wider than the view and scroll, and
        // isFillViewport stretches it when it is narrower.
        setWillNotDraw(false)
        addView(mTabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager) {
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
            }
        })
        notifyDataSetChanged()
    }

    fun setNeedNullTabNumber(number: Int) {
        mNullTabNumber = number
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        mTabs.removeAllViews()
        // Tabs are removed before the adapter is checked, so with no pager or no adapter the strip
        // is left empty.
        val adapter = mViewPager?.adapter ?: return
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        // With 5 pages and 2 empty tabs, this loop makes 7 TextViews. Tabs 5 and 6 get no title
        // and no click listener, but they still take up padding width.
        for (i in 0 until adapter.count + mNullTabNumber) {
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, 0, padding, 0)
            tab.textSize = 16f
            if (i < adapter.count) {
                tab.text = adapter.getPageTitle(i)
                tab.setOnClickListener { currentTab = i }
            }
            mTabs.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // Ends by syncing with the pager's current page, which recolours the new tabs and scrolls
        // them into place.
        currentTab = mViewPager?.currentItem ?: 0
    }

    private fun updateTabStyles() {
        for (i in 0 until mTabs.childCount) {
            (mTabs.getChildAt(i) as TextView).setTextColor(if (i == currentTab) textSelectColor else textUnselectColor)
        }
        // Centres the chosen tab. With a width of 1080 and a tab at left 900 that is 200 wide, the
        // strip scrolls to 900 - 440 = 460.
        mTabs.getChildAt(currentTab)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn when currentTab has no child, for example before any tabs exist.
        val tab = mTabs.getChildAt(currentTab) ?: return
        mPaint.color = indicatorColor
        if (indicatorStyle == 2) {
            // Style 2 draws a faint block, with alpha 40 of 255, over the tab's full height. Every
            // other style value draws the bottom line instead.
            mPaint.alpha = 40
            canvas.drawRect(tab.left.toFloat(), 0f, tab.right.toFloat(), height.toFloat(), mPaint)
        } else {
            val line = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
            // The line is 2dp tall and inset a quarter of the tab's width on each side, so a 200px
            // tab gets a line under its middle 100px.
            val inset = tab.width / 4f
            canvas.drawRect(tab.left + inset, height - line, tab.right - inset, height.toFloat(), mPaint)
        }
    }
}
