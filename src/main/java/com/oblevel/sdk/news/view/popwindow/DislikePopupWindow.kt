/*
 * Shows a content view inside an ArrowBubbleLayout as a focusable popup placed above or below an
 * anchor view, dimming the host activity while it is open. showForContentView fixes the order: it
 * records the anchor's screen position, calculateLayoutParams picks the arrow side, arrow position
 * and window coordinates, configureBubble wraps the content and sets the arrow offset, and only
 * then is the window shown. onDismiss restores the activity's full opacity.
 */
package com.oblevel.sdk.news.view.popwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance

class DislikePopupWindow(context: Activity,
                         private var width:Int,
                         height:Int) :PopupWindow(), PopupWindow.OnDismissListener {

    lateinit var context: Activity

    init {
        setup(context,width,height)
    }

    /**
     * A non-null background together with outside touch lets a tap outside the popup dismiss it.
     */
    fun setup(context: Activity, width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
        this.context = context
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOutsideTouchable(true)
        isFocusable = true
        setOnDismissListener(this)
        setAnimationStyle(R.style.popp_anim)
    }

    private var arrowSide = 0
    private var arrowPosition = 0
    private var anchorX = 0
    private lateinit var windowPos: IntArray
    private var bubble: ArrowBubbleLayout? = null

    // 需要依附的view
    private var anchorView: View? = null

    override fun dismiss() {
        super.dismiss()
    }
    /**
     * Undoes the 0.7 window alpha applied in showForContentView.
     */
    override fun onDismiss() {
        val lp = context.window.attributes
        lp.alpha = 1.0f
        context.window.attributes = lp
    }

    // 判断用户点击的位置在上面还是在下面
    private fun calculateLayoutParams(anchorLeft: Int, anchorTop: Int, anchorHeight: Int, contentView: View) {
        val metrics = DeviceInfoUtils.getDisplayMetrics(SdkAppInstance.applicationContext)
        val screenHeight = metrics.heightPixels
        val screenWidth = metrics.widthPixels
        // Zero measure specs are UNSPECIFIED, so the content reports its natural size.
        contentView.measure(0, 0)
        val height = contentView.measuredHeight // Height of the content view.
        width = if (width <= 0) contentView.measuredWidth else width // Width of the PopupWindow.
        // Check whether to show the popup window on top or bottom
        val onTop = screenHeight - anchorTop - anchorHeight < screenHeight / 2
        arrowSide = if (anchorLeft < width / 2) ArrowBubbleLayout.TO_RIGHT else ArrowBubbleLayout.TO_LEFT
        arrowPosition = if (onTop) ArrowBubbleLayout.ABOVE else ArrowBubbleLayout.BELOW
        // With END gravity the x offset is taken from the right edge, and centring gives the same
        // margin on both sides.
        var x = (screenWidth - width) / 2
        // Above the anchor the window also clears the 50-pixel arrow strip.
        var y = if (onTop) anchorTop - height - 0 - 50 else anchorTop + anchorHeight + 0
        windowPos = intArrayOf(x, y)
    }

    private fun configureBubble(contentView: View) {
        bubble = ArrowBubbleLayout(context,null,0)
        // Reserves the bottom 50 pixels of the window height for the arrow tab the bubble draws
        // there.
        val layoutHeight: Int = height - 50
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            layoutHeight
        )
        lp.bottomMargin = 50
        contentView.layoutParams = lp
        // 设置小箭头的设置
        val bubble = bubble!!
        bubble.arrowSide = arrowSide
        bubble.arrowPosition = arrowPosition
        // 锚点在右半边时，箭头偏移从右侧计算
        anchorX = if (anchorX > width / 2) {
            // For an anchor in the right half the offset is measured from the right edge, matching
            // the bubble's horizontal mirror: width 1020, anchorX 800 and anchor width 60 give
            // 1020 - 800 - 60 + 50 = 210.
            width - anchorX - anchorView!!.width + 50
        } else {
            anchorX
        }
        bubble.arrowOffset = anchorX
        bubble.invalidate()
        bubble.addView(contentView)
        this.contentView = bubble
    }

  /**
   * Returns the content view passed in, not the bubble wrapping it.
   */
  fun showForContentView(anchor:View,contentView: View):View {
        this.anchorView = anchor
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // 控件在屏幕上的横向位置
        val anchorLeft = location[0]
        // 控件在屏幕上的纵向位置
        val anchorTop = location[1]
        // 控件高度
        val anchorHeight = anchor.height
        val alpha = 0.7f
        // Reset from the anchor on every call because configureBubble overwrites anchorX with the
        // arrow offset.
        anchorX = anchorLeft


        // 计算这些设置，位置等
        calculateLayoutParams(anchorLeft, anchorTop, anchorHeight, contentView)
        // 把contentView设置到小气泡上，并且调整小箭头的位置
        configureBubble(contentView)
       // windowPos must already be set by calculateLayoutParams, since reading an unset lateinit
       // throws.
       showAtLocation(anchorView, Gravity.TOP or Gravity.END, windowPos[0], windowPos[1])

        update()
        val window = context.window
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp

        return contentView
    }
}
