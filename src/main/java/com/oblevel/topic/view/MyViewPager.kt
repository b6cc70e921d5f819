/*
 * ViewPager that stops paging while either attached fragment reports allSelected as true, and
 * behaves normally otherwise or when no fragment is attached.
 */
package com.oblevel.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.oblevel.topic.ui.settings.FavoriteFragment
import com.oblevel.topic.ui.settings.HistoryFragment

class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :  ViewPager(context, attrs){

    var favoriteFragment: FavoriteFragment? = null
    var historyFragment: HistoryFragment? = null

    /**
     * Returning false lets the touch pass to the children instead of being taken as a swipe.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (favoriteFragment?.allSelected == true) {
            return false
        }

        if (historyFragment?.allSelected == true) {
            return false
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Returning false here means the pager consumes no touch events, so no swipe starts.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (favoriteFragment?.allSelected == true) {
            return false
        }
        if(historyFragment?.allSelected == true){
            return false
        }
        return super.onTouchEvent(ev)

    }

}
