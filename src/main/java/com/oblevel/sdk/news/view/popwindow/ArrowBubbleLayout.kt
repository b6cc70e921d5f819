/*
 * Draws a rounded bubble whose bottom 50 pixels hold a curved arrow tab, then mirrors the whole
 * layout so the tab sits at the top or bottom and its offset counts from the left or right edge.
 * Callers set arrowSide, arrowPosition and arrowOffset, then invalidate. onDraw rebuilds both
 * paths from the measured size on every pass, and children get the same ±1 scale factors so the
 * double flip leaves them readable.
 */
package com.oblevel.sdk.news.view.popwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.oblevel.sdk.news.R

class ArrowBubbleLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val paint: Paint

    private val bubblePath: Path
    private val arrowPath: Path

    // 箭头在左边还是在右边
    var arrowSide: Int = TO_RIGHT

    // 箭头显示在位置的;在上面还是在下面
    var arrowPosition: Int = BELOW

    // 箭头的水平偏移
    var arrowOffset: Int = 20

    init {
        setBackgroundColor(Color.TRANSPARENT)
        paint = Paint()
        // Fill colour comes from the SDK background colour resource; the view's own background
        // stays transparent so only the path shows.
        paint.color = context.resources.getColor(R.color.oblevel_background)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

            bubblePath = Path()
            arrowPath = Path()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // 创建一个圆角矩形，圆角为20
        bubblePath.reset()
        arrowPath.reset()
        // The rectangle stops 50 pixels above the bottom, leaving that strip for the arrow tab.
        bubblePath.addRoundRect(RectF(0f, 0f, measuredWidth.toFloat(),  (measuredHeight - 50).toFloat()), 20f, 20f, Path.Direction.CW);
        val arrowOffet = arrowOffset
        arrowPath.moveTo(arrowOffet.toFloat(), measuredHeight.toFloat() - 50);
        // The curve starts at x = arrowOffset on the bubble's lower edge, bends toward the view's
        // bottom edge and ends 50 pixels to the right; with the default offset 20 it spans x 20 to
        // 70.
        arrowPath.cubicTo(arrowOffet.toFloat(), measuredHeight.toFloat(), arrowOffet.toFloat(), measuredHeight.toFloat() - 50, arrowOffet+50f, measuredHeight.toFloat() - 50);
        bubblePath.addPath(arrowPath);
        canvas.drawPath(bubblePath, paint)

        // 按箭头方向翻转整个布局，子view再翻转回来
        if (arrowSide == TO_RIGHT && arrowPosition == ABOVE) {
            // No flip: the tab already hangs below the bubble, pointing down at an anchor
            // underneath.
            scaleX = 1f
            scaleY = 1f
        } else if (arrowSide == TO_RIGHT && arrowPosition == BELOW) {
            scaleX = 1f
            // Mirrored vertically so the tab sits on top; the children are flipped back the same
            // way.
            scaleY = -1f
            scaleChildren(1f, -1f)
        } else if (arrowSide == TO_LEFT && arrowPosition == ABOVE) {
            // Mirroring horizontally makes arrowOffset count from the right edge instead of the
            // left.
            scaleX = -1f
            scaleY = 1f
            scaleChildren(-1f, 1f)
        } else if (arrowSide == TO_LEFT && arrowPosition == BELOW) {
            scaleX = -1f
            scaleY = -1f
            scaleChildren(-1f, -1f)
        }
    }

    // Take care of scaling all children
    private fun scaleChildren(scaleX: Float, scaleY: Float) {
        // Because every factor passed is 1 or -1, applying the parent's factors to each child
        // undoes the parent's flip on that axis.
        val count: Int = childCount
        for (i in 0 until count) {
            getChildAt(i).scaleX = scaleX
            getChildAt(i).scaleY = scaleY
        }
    }

    companion object {
        /**
         * These codes are only compared for equality, so only their distinctness matters.
         */
        const val TO_RIGHT = 3
        const val TO_LEFT = 2
        const val ABOVE = 1
        const val BELOW = 4
    }
}
