/*
 * A ConstraintLayout that inflates the news extra progress layout into itself. It collects the
 * bar, the read-count label, six point views and six paired value and unit text views. A
 * fractional progress drives both the bar value and how far the label is shifted across the width.
 * The shift depends on width, so it is recomputed on every size change. A (String, Int) callback
 * can be stored through the setOnClickListener overload.
 */
package com.oblevel.topic.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import com.oblevel.topic.R
import kotlin.jvm.JvmOverloads

class NewsExtraProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the lambda passed to setOnClickListener(listener).
     */
    var mListener: ((String, Int) -> Unit)? = null
    private var addGoldText: String
    private var readCountText: String
    /**
     * Fraction used by updateProgress; multiplied by 1000 for the bar.
     */
    private var progress = 0f
    private var progressView: ConstraintLayout
    private var progressBar: ProgressBar
    private var readCountView: TextView
    /**
     * Ordered point1 to point5 and then lastPoint, so the last entry is the same view as
     * lastPoint.
     */
    private var points: List<RoundPointView>
    private var lastPoint: RoundPointView
    private var digitTexts: List<TextView>
    private var unitTexts: List<TextView>
    /**
     * Animators are collected in this list.
     */
    private var animators = mutableListOf<ObjectAnimator>()

    init {
        // Inflating with this as root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_news_extra_progress, this)
        addGoldText = context.getString(R.string.add_gold2)
        readCountText = context.getString(R.string.news_read_count)
        progressView = findViewById(R.id.progress_view)
        progressBar = findViewById(R.id.progress_bar)
        readCountView = findViewById(R.id.read_count)
        lastPoint = findViewById(R.id.point6)
        points = listOf(
            findViewById(R.id.point1),
            findViewById(R.id.point2),
            findViewById(R.id.point3),
            findViewById(R.id.point4),
            findViewById(R.id.point5),
            lastPoint
        )
        digitTexts = listOf(
            findViewById(R.id.growthValue0),
            findViewById(R.id.growthValue1),
            findViewById(R.id.growthValue2),
            findViewById(R.id.growthValue3),
            findViewById(R.id.growthValue4),
            findViewById(R.id.growthValue5)
        )
        // Entries match digitTexts by index. The second one comes from text2.
        unitTexts = listOf(
            findViewById(R.id.growthUnit0),
            findViewById(R.id.text2),
            findViewById(R.id.growthUnit2),
            findViewById(R.id.growthUnit3),
            findViewById(R.id.growthUnit4),
            findViewById(R.id.growthUnit5)
        )
    }

    private fun updateProgress() {
        // The label travels over the width minus CommonUtils.dp2px(80). Example: if that returns
        // 240 and the width is 1080, progress 0.5 gives translationX 420.
        readCountView.translationX = (width - CommonUtils.dp2px(80)) * progress
        // Example: progress 0.25 sets the bar to 250.
        progressBar.progress = (progress * 1000).toInt()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width is 0 until layout, so the label position is only meaningful after a size change.
        updateProgress()
    }

    /**
     * This overload only stores the lambda. It does not register a View click listener.
     */
    fun setOnClickListener(listener: (String, Int) -> Unit) {
        this@NewsExtraProgressView.mListener = listener
    }
}
