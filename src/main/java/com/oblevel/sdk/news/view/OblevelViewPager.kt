package com.oblevel.sdk.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The channel pager; swiping between channels can be turned off while a page needs the gesture.
 */
class OblevelViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var userInputEnabled = true

    fun setUserInputEnabled(enabled: Boolean) {
        userInputEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = userInputEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = userInputEnabled && super.onTouchEvent(ev)
}
