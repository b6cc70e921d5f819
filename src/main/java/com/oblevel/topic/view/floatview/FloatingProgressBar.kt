package com.oblevel.topic.view.floatview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring around the reading-reward button: mValue runs from 0 to 1000 and the ring fills in step.
 * FloatingButton drives it with its animator; the listener hears when a step or the whole ring ends.
 */
class FloatingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /** Milliseconds one 200-point step takes. */
        var durationFactor = 1000
    }

    interface ProgressListener {
        fun onProgress(finished: Boolean)
    }

    var mValue = 0
    var isRunning = false
    var animator: ValueAnimator? = null

    /** Whether the listener hears the progress; cleared once the full ring is reported. */
    var openAnim = true
    var progressListener: ProgressListener? = null

    private var oldValue = 0
    private val strokeWidth = 3 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@FloatingProgressBar.strokeWidth
        color = Color.parseColor("#33FF5A3C")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@FloatingProgressBar.strokeWidth
        color = Color.parseColor("#FFFF5A3C")
    }
    private val bounds = RectF()

    fun setProgressFinishListener(listener: ProgressListener) {
        progressListener = listener
    }

    /** The value the running step started from. */
    fun setOldProgress(progress: Int) {
        oldValue = progress
    }

    fun setAnimating(animating: Boolean) {
        isRunning = animating
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        canvas.drawArc(bounds, -90f, 360f * maxOf(mValue, oldValue.coerceAtMost(mValue)) / 1000, false, progressPaint)
    }
}
