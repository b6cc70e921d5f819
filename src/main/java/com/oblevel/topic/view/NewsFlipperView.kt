/*
 * A ConstraintLayout with a search icon on the left and a ViewFlipper beside it. The flipper
 * cycles through one single-line TextView per string given to setData, every ten seconds, with
 * bottom-to-top animations. The strings are kept in the same order as the flipper's children, so a
 * click on the whole view can report the one currently displayed. setData may be called repeatedly
 * and rebuilds the children each time.
 */
package com.oblevel.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.oblevel.topic.R
import app.init.ToastUtils
import kotlin.jvm.JvmOverloads

class NewsFlipperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created in code and added in init, constrained to the right of the icon.
     */
    private val flipper = ViewFlipper(context)
    /**
     * Indexed by the flipper's displayedChild, so its order must match the added views.
     */
    private var data: List<String> = emptyList()

    fun setData(data: List<String>) {
        flipper.apply {
            // Stops the timer and drops old views, so a second call does not mix old and new
            // strings.
            stopFlipping()
            removeAllViews()
        }
        this.data = data
        data.forEach {
            val v = TextView(context)
            v.text = it
            v.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            v.maxLines = 1
            v.gravity = Gravity.CENTER_VERTICAL
            flipper.addView(v)
        }
        // 10 000 ms between flips.
        flipper.flipInterval = 1000*10
        // Flipping starts even for an empty list, which just shows nothing.
        flipper.startFlipping()
    }

    fun setOnClickListenerWithKeyword(listener: (String?) -> Unit){
        // Registers the normal View click listener on the whole view.
        setOnClickListener {
            val index = flipper.displayedChild
            // With empty data, displayedChild is 0 and size is 0, so the callback gets null.
            if(index<data.size){
                listener(data[index])
            }else{
                listener(null)
            }
        }
    }

    init {
       val imageView = ImageView(context).apply {
           setImageResource(R.drawable.ic_search)
           // A generated id lets the flipper constrain leftToRight to this icon.
           id= generateViewId()
       }
       // A 0 by 0 size with top and bottom constraints and the 1:1 ratio makes the icon a square
       // sized from the parent height minus margins.
       addView(imageView, LayoutParams(0,0).apply {
           setMargins(ToastUtils.dp2px(10f),ToastUtils.dp2px(10f),ToastUtils.dp2px(10f),ToastUtils.dp2px(10f))
           leftToLeft=PARENT_ID
           topToTop=PARENT_ID
           bottomToBottom=PARENT_ID
           dimensionRatio="w,1:1"
           }
       )
        flipper.apply {
            setInAnimation(context, R.anim.in_bottom_to_top)
            setOutAnimation(context, R.anim.out_bottom_to_top)
        }.also {
            // Width 0 with left and right constraints fills the space from the icon to the
            // parent's right edge.
            addView(it, LayoutParams(0,LayoutParams.MATCH_PARENT).apply {
                setMargins(ToastUtils.dp2px(8f),0,ToastUtils.dp2px(8f),0)
                topToTop=PARENT_ID
                bottomToBottom=PARENT_ID
                leftToRight=imageView.id
                rightToRight=PARENT_ID
            })
        }
    }
}
