/*
 * Clips its children to a rounded rectangle whose radius comes from the RoundFrameLayout styleable
 * and whose bounds follow the view size. On API 28 and later it clips the canvas to the rounded
 * path. On earlier versions it draws the children into an offscreen layer, then draws the path
 * with a DST_IN paint, which keeps only the pixels inside the path.
 */
package com.oblevel.topic.view.floatview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblevel.topic.R

class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cornerRadius: Float = 0f
    private val path = Path()
    private val maskPaint = Paint()
    /**
     * Has zero size until onSizeChanged sets it to the view bounds.
     */
    private val rect = RectF()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout)
        // Defaults to 0, which gives square corners.
        cornerRadius = ta.getDimension(0, 0f)
        ta.recycle()
        maskPaint.isAntiAlias = true
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.save()
            path.reset()
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(path)
            super.dispatchDraw(canvas)
            canvas.restore()
        } else {
            // The offscreen layer makes DST_IN act only on the children, not on what is already
            // drawn under the view.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            path.reset()
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.drawPath(path, maskPaint)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
    }
}
