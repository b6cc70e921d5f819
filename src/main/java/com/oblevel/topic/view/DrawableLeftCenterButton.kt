/*
 * Centers text and a left or right compound drawable as one block by padding both sides equally.
 */
package com.oblevel.topic.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class DrawableLeftCenterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null
        , defStyleAttr: Int = 0): AppCompatButton(context, attrs, defStyleAttr) {

    var mPadding = 0

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        drawables?.let {
            // Index 0 is the left and 2 the right drawable; one must exist. A 300 px button with
            // 100 px text, a 40 px icon and an 8 px gap gets (300 - 148) / 2 = 76 px.
            val drawable = it[0] ?: it[2]!!
            val width = paint.measureText(text.toString()) + drawable.intrinsicWidth + compoundDrawablePadding
            val padding = ((this.width - width) / 2).toInt()
            if (padding != mPadding) {
                mPadding = padding
                setPadding(mPadding, 0, mPadding, 0)
            }
        }
        super.onDraw(canvas)
    }
}
