/*
 * Vertical index strip that draws the entries of LETTERS from top to bottom and maps finger
 * position to one of them. A touch or drag picks the band under the finger. When the band changes,
 * it reports the entry to the listener, shows it in the hint TextView and redraws it highlighted.
 * Lifting the finger clears the highlight and hides the hint. selectedIndex links touch handling
 * to drawing. The listener and hint view must be set beforehand to see any effect.
 */
package com.oblevel.sdk.news.ui.city.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.oblevel.sdk.news.R

/**
 * 右侧字母导航栏
 */
class SideBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Listeners receive these exact strings, so the receiving list must use the same keys,
         * including the non-letter first entry.
         */
        val LETTERS = arrayOf("定", "A", "B", "C", "D", "E", "F", "G", "H", "J",
            "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")
    }

    /**
     * 触摸回调
     */
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String)
    }

    private val paint = Paint()
    private var listener: OnTouchingLetterChangedListener? = null
    private var hintView: TextView? = null
    private var selectedIndex = -1

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val currentSelected = selectedIndex
        val listener = listener
        // Divides the height into equal bands. Example: height 460 and y = 100 give 100 / 460 * 23
        // = 5, which is "E".
        val index = (y / height * LETTERS.size).toInt()

        when (action) {
            MotionEvent.ACTION_UP -> {
                setBackgroundResource(R.color.oblevel_transparent)
                selectedIndex = -1
                invalidate()
                hintView?.visibility = INVISIBLE
            }
            else -> {
                setBackgroundResource(R.drawable.oblevel_sidebar_background)
                // Fires only when the finger enters a new band, so dragging within one band
                // reports once. Positions above or below the view are ignored.
                if (currentSelected != index && index >= 0 && index < LETTERS.size) {
                    listener?.onTouchingLetterChanged(LETTERS[index])
                    hintView?.apply {
                        text = LETTERS[index]
                        visibility = VISIBLE
                    }
                    selectedIndex = index
                    invalidate()
                }
            }
        }
        // Consuming every event keeps the whole gesture, including the final ACTION_UP, on this
        // view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height
        val width = width
        // Drawing uses LETTERS.size rows, matching the touch bands; entry i sits on the bottom line of row i.
        val singleHeight = height / LETTERS.size

        for (i in LETTERS.indices) {
            paint.color = ContextCompat.getColor(context, R.color.oblevel_title)
            paint.isAntiAlias = true
            paint.textSize = 20f

            if (i == selectedIndex) {
                paint.color = ContextCompat.getColor(context, R.color.oblevel_primary)
                paint.isFakeBoldText = true
            }

            val xPos = width / 2 - paint.measureText(LETTERS[i]) / 2
            val yPos = singleHeight * i + singleHeight.toFloat()
            canvas.drawText(LETTERS[i], xPos, yPos, paint)
            // The reset clears the highlight colour and bold, which is why colour, antialiasing
            // and size are set again at the top of each pass.
            paint.reset()
        }
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    fun setTextView(textDialog: TextView) {
        hintView = textDialog
    }
}
