/*
 * A frame whose only job is to inflate the round point layout into itself when constructed.
 */
package com.oblevel.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oblevel.topic.R

class RoundPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_round_point_view, this)
    }
}
