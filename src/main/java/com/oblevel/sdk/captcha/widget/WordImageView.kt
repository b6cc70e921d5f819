/*
 * Shows a captcha image and collects the user's taps on it as an ordered list of points. setUp
 * sizes the cover image from the bitmap and screen density, then resizes the content area to the
 * bitmap's aspect ratio. setSize sets how many taps are expected. Each press in onTouchEvent
 * lowers that count, stores the position in dp and draws a numbered dot. The press that brings the
 * count to zero sends all points as JSON to the WordListener. playFlash sweeps the flash view
 * across and, one second later, reset clears the points and dots.
 */
package com.oblevel.sdk.captcha.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.oblevel.sdk.captcha.R
import com.oblevel.sdk.captcha.model.Point

class WordImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the JSON once enough taps are collected; while it is null the safe call also skips
     * the Gson serialization.
     */
    private var wordListener: WordListener? = null

    /**
     * Flash sweep length in milliseconds, shorter than the 1000 ms delay in playFlash, so the
     * sweep ends before reset hides the flash.
     */
    private val duration = 800

    /**
     * Tap positions in dp, in tap order; the list size also numbers the dots.
     */
    private val points = mutableListOf<Point>()

    /**
     * Taps still expected: set by setSize and lowered on each press; reset does not restore it.
     */
    private var remaining = 0

    private lateinit var content: FrameLayout
    private lateinit var cover: ImageView
    private lateinit var flash: View

    init {
        inflate(context, R.layout.oblevel_captcha_word_view, this)
        content = findViewById(R.id.content)
        cover = findViewById(R.id.cover)
        flash = findViewById(R.id.flash)
    }

    private fun setLocation(ratio: Float) {
        // Posted so content has been measured; the height follows the bitmap ratio, e.g. a
        // measured width of 900 px and a ratio of 2.0 give 450 px.
        post {
            val contentWidth = content.measuredWidth
            val contentHeight = (contentWidth / ratio).toInt()

            val params = content.layoutParams
            params.width = contentWidth
            params.height = contentHeight
            content.layoutParams = params
        }
    }

    fun addDot(event: MotionEvent) {
        // The label is points.size, read after onTouchEvent has appended the point, so the first
        // dot reads 1.
        val textView = TextView(context)
        // 20dp x 20dp numbered dot
        val params = FrameLayout.LayoutParams(
            (Resources.getSystem().displayMetrics.density * 20f + 0.5f).toInt(),
            (Resources.getSystem().displayMetrics.density * 20f + 0.5f).toInt()
        )
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.text = (points.size).toString()
        textView.setTextColor(Color.WHITE)
        textView.background = resources.getDrawable(R.drawable.oblevel_shape_dot_bg)
        val margin = textView.layoutParams as ViewGroup.MarginLayoutParams
        // Centres the dot on the touch: at density 2 the dot is 40 px, so a touch at x = 100 gives
        // a left margin of 80.
        margin.leftMargin = event.x.toInt() - params.width / 2
        margin.topMargin = event.y.toInt() - params.height / 2

        content.addView(textView)
    }

    fun playFlash() {
        // Moves the flash from one own-width right of its place to one own-width left, a full
        // sweep across itself over duration ms.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.setDuration(duration.toLong())
        flash.animation = translateAnimation
        flash.visibility = View.VISIBLE

        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // handler is null while the view is detached, so no reset is scheduled then.
        handler?.postDelayed({
            reset()
        }, 1000L)
    }

    /**
     * removeAllViews also drops cover and flash, so they are added back, cover first so the flash
     * draws above it; setSize must be called again for a new round.
     */
    fun reset() {
        flash.visibility = View.GONE
        points.clear()
        content.removeAllViews()
        content.addView(cover)
        content.addView(flash)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only presses count; move and up events are consumed but ignored.
        if (event.action == MotionEvent.ACTION_DOWN) {
            remaining = remaining.toInt().minus(1)
            // touch position is stored in dp
            points.add(
                Point(
                    (event.x / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toDouble(),
                    (event.y / Resources.getSystem().displayMetrics.density + 0.5f).toInt().toDouble()
                )
            )
            // The press that brings remaining to zero draws its dot and then sends the JSON; below
            // zero neither branch matches, yet the point is still appended.
            when {
                remaining.toInt() > 0 -> addDot(event)
                remaining.toInt() == 0 -> {
                    addDot(event)
                    wordListener?.onWordsCollected(Gson().toJson(points))
                }
            }
        }
        // Returning true consumes the gesture, so its later events keep arriving here.
        return true
    }

    fun setSize(size: Int) {
        remaining = size
    }

    fun setUp(bitmap: Bitmap) {
        flash.visibility = VISIBLE

        val originWidth = bitmap.width
        val originHeight = bitmap.height
        val params = cover.layoutParams
        // The cover takes the bitmap's pixel size times density, e.g. 300 px at density 3 gives
        // 900 px.
        params.width = (originWidth * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        params.height = (originHeight * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        cover.layoutParams = params
        cover.setImageBitmap(bitmap)
        setLocation(bitmap.width * 1f / bitmap.height)
    }

    fun setWordListener(wordListener: WordListener) {
        this.wordListener = wordListener
    }

    interface WordListener {
        fun onWordsCollected(words: String)
    }
}
