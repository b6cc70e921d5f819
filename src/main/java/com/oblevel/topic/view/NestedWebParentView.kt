/*
 * A vertical NestedScrollView that lets a nested-scrolling child first collapse or reveal the
 * header found as top_view, and only then scroll itself. Positive dy from the child is consumed
 * here until scrollY reaches the header height. Negative dy is consumed until scrollY returns to
 * 0. Positive-velocity flings are run by a private Scroller that computeScroll steps frame by
 * frame. The fragment container is sized to this view's own measured height, and scrollY is saved
 * in a Bundle and reapplied on restore.
 */
package com.oblevel.topic.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Scroller
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import com.oblevel.topic.R
import kotlin.math.max
import kotlin.math.min

class NestedWebParentView constructor(context: Context, attrs: AttributeSet) :
    NestedScrollView(context, attrs) {

    /**
     * Started only by onNestedPreFling and read only in computeScroll.
     */
    private val mScroller: Scroller = Scroller(context, AccelerateInterpolator())

    override fun computeScroll() {
        super.computeScroll()
        // While the fling runs, each frame jumps to currY, and invalidate schedules the next
        // computeScroll. Without it the animation would stop after one step.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.currY)
            invalidate()
        }
    }

    override fun getNestedScrollAxes(): Int {
        return mChildHelper.nestedScrollAxes
    }

    private lateinit var mFragmentContainerView: FragmentContainerView
    private lateinit var mTopView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        isNestedScrollingEnabled = true
        mFragmentContainerView = findViewById(R.id.fragment_container)
        mTopView = findViewById(R.id.top_view)
    }

    /**
     * super has already measured the children, so the new container height is used from the next
     * measure pass on.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mFragmentContainerView.apply {
            layoutParams.height = this@NestedWebParentView.measuredHeight
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Negative velocity is left to the child and the normal NestedScrollView handling.
        if (velocityY < 0) {
            return false
        }
        val topViewHeight = mTopView.height
        // A header with no height yet (not laid out) gives an empty fling range, so it is skipped.
        if (topViewHeight <= 0) {
            return false
        }
        // The fling is clamped to 0..header height. Example: scrollY 100 and header 300 can settle
        // anywhere from 100 to 300. Returning true tells the child the fling was consumed.
        mScroller.fling(
            0,
            scrollY,
            0,
            velocityY.toInt(),
            0,
            0,
            0,
            topViewHeight
        )
        invalidate()
        return true
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val topViewHeight = mTopView.height
        // Scrolling further upward while already above 0 is left to the superclass's four-argument
        // handler.
        if (scrollY < 0 && dy < 0) {
            super.onNestedPreScroll(target, dx, dy, consumed)
            return
        }
        // Once past the header, nothing is consumed and the child keeps the whole delta.
        if (scrollY > topViewHeight) {
            return
        }
        // Example with header 300: scrollY 250 and dy 80 gives min(80, 50) = 50, and the child
        // keeps 30. scrollY 40 and dy -100 gives max(-100, -40) = -40.
        val offset = if (dy > 0) {
            min(dy, topViewHeight - scrollY)
        } else {
            max(dy, -scrollY)
        }
        scrollBy(0, offset)
        consumed[1] = offset
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Forwards to the five-argument overload, so the consumed array is not written here.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    /**
     * Records the axes accepted in onNestedScrollAccepted, which getNestedScrollAxes reports.
     */
    private val mChildHelper = NestedScrollingParentHelper(this)

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mChildHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val scrollY = state.getInt("scrollY")
            val superState = state.getParcelable<Parcelable>("instanceState")
            // post defers the scrollTo to a later UI-thread message, after the superclass restore
            // below. The keys must match onSaveInstanceState.
            post { scrollTo(0, scrollY) }
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putInt("scrollY", scrollY)
        return bundle
    }

    override fun onStopNestedScroll(child: View, type: Int) {
        mChildHelper.onStopNestedScroll(child, type)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // Any nested scroll that includes the vertical axis is accepted. Horizontal-only scrolls
        // are refused.
        return nestedScrollAxes and SCROLL_AXIS_VERTICAL != 0
    }

}
