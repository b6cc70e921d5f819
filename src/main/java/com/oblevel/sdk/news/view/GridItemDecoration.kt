/*
 * Adds spacing around grid items: a side gap chosen by position and a bottom gap of twice the
 * spacing.
 */
package com.oblevel.sdk.news.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Requires a GridLayoutManager; the cast fails otherwise.
        val spanCount: Int = (parent.layoutManager as GridLayoutManager).spanCount
        val position = parent.getChildLayoutPosition(view) // item position
        val column = position % spanCount // item column
        // Position parity picks the side; with spacing 12 and two spans, position 0 gets left 12,
        // position 1 right 12.
        if (position % 2 == 0) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = 0

        } else {
            outRect.left = 0
            outRect.right = (column + 1) * spacing / spanCount
        }
        outRect.top = 0
        outRect.bottom = spacing * 2
    }
}
