/*
 * A WebView acting as a nested-scrolling child. On each vertical drag it offers the delta to its
 * parent before and after its own scrolling, and shifts a copy of the touch event by however far
 * the parent moved it in the window. The drag is shared only while the last scrollY from
 * onOverScrolled is 0. Otherwise the WebView scrolls alone. Every NestedScrollingChild3 call is
 * delegated to one NestedScrollingChildHelper.
 */
package com.oblevel.topic.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import androidx.core.view.ViewCompat.TYPE_TOUCH

class NestedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs), NestedScrollingChild3 {
    /**
     * Pointer Y of the previous event, corrected for window movement, so the next deltaY is
     * measured consistently.
     */
    @VisibleForTesting
    internal var lastY: Int = 0
    /**
     * Filled by the helper with how far this view moved in the window during a dispatch; index 1
     * is vertical.
     */
    @VisibleForTesting
    internal val scrollOffset = IntArray(2)
    /**
     * Filled by the parent's pre-scroll with the distance it took.
     */
    private val scrollConsumed = IntArray(2)
    @VisibleForTesting
    internal var nestedOffsetY: Int = 0
    @VisibleForTesting
    internal var childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)
    /**
     * 0 means the web content is at its top, which is the only case where drags go to the parent.
     */
    internal var onOverScrolledY: Int = 0
    private var handledTouch = false

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        onOverScrolledY = scrollY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A copy is shifted, so the caller's event stays unchanged. The copy is recycled after
        // super has used it.
        val event = MotionEvent.obtain(ev)
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        val y = event.y.toInt()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                childHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up. Example: lastY 500 and y 470 give 30.
                var deltaY = lastY - y
                if (onOverScrolledY == 0) {
                    if (childHelper.dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset, TYPE_TOUCH)) {
                        // The parent's share is removed. Example: it consumed 20 of 30, leaving
                        // deltaY 10.
                        deltaY -= scrollConsumed[1]
                        event.offsetLocation(0f, -scrollOffset[1].toFloat())
                        nestedOffsetY += scrollOffset[1]
                    }
                    // Subtracting the window shift keeps the next delta from counting the parent's
                    // movement as finger motion.
                    lastY = y - scrollOffset[1]
                    val oldHDY = scrollOffset[1]
                    // The remaining deltaY is reported as unconsumed. If the parent moves the view
                    // again, lastY and the event copy are corrected by that second offset.
                    if (childHelper.dispatchNestedScroll(0, oldHDY, 0, deltaY, scrollOffset, TYPE_TOUCH)) {
                        lastY -= scrollOffset[1]
                        event.offsetLocation(0f, scrollOffset[1].toFloat())
                        nestedOffsetY += scrollOffset[1]
                    }
                } else {
                    // While the WebView is scrolled, only lastY is tracked, so a later shared drag
                    // does not start with a large stale delta.
                    lastY = y
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> childHelper.stopNestedScroll(TYPE_TOUCH)
        }
        // The event is given to WebView with the corrected coordinates. Its result is kept for
        // inputResult.
        handledTouch = super.onTouchEvent(event)

        event.recycle()
        return handledTouch
    }

    /**
     * Runs after childHelper is initialised above, so the overridden setter below has a helper to
     * write to.
     */
    init {
        isNestedScrollingEnabled = true
    }

    // 1 when the last touch event was not handled, 0 when it was
    internal val inputResult: Int
        get() = if (!handledTouch) 1 else 0

    /**
     * Each NestedScrollingChild3 method from here on forwards unchanged to childHelper, which
     * holds the parent link and the enabled flag.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    /**
     * This variant reports the parent's consumed distances through the consumed array instead of
     * returning a Boolean.
     */
    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }
}
