package com.oblevel.topic.view.banner

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to rounded corners, one banner page.
 */
class CornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * radius is in pixels; clipping to the outline is what cuts the image's corners, the outline
     * alone only shapes the shadow.
     */
    fun setRoundCorner(radius: Int) {
        outlineProvider = RoundOutline(radius.toFloat())
        clipToOutline = true
    }

    /**
     * Also used by OblevelBanner to round its whole frame.
     */
    internal class RoundOutline(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Built from the view's width and height when the outline is asked for, so the
            // rectangle fits the size at that time while the radius stays fixed.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}
