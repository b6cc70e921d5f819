/*
 * Draws city-list section headers as coloured bands with a title, and pins the current section's
 * band to the top of the list. getItemOffsets leaves an empty gap above each row that starts a
 * section. onDraw paints a band into each such visible gap. onDrawOver then paints the pinned band
 * over the rows, so it stays on top. All three methods do nothing unless the adapter is a
 * CityAdapter. The text measurement reuses the single textBounds rect.
 */
package com.oblevel.sdk.news.ui.city

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R

/**
 * 吸顶分隔线装饰器
 */
class StickyHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Example: at density 2.0, 26 dp gives 52.5, which truncates to 52 px. textPadding becomes 20
     * px the same way.
     */
    private val headerHeight: Int = dpToPx(context, 26f)
    private val textPadding: Int = dpToPx(context, 10f)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()

    init {
        dividerPaint.color = ContextCompat.getColor(context, R.color.oblevel_divider)
        // Paint text size is in raw pixels, so this is not scaled by density, unlike headerHeight.
        textPaint.textSize = 26f
        textPaint.color = ContextCompat.getColor(context, R.color.oblevel_title)
        bgPaint.color = ContextCompat.getColor(context, R.color.oblevel_divider)
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds to the nearest pixel instead of truncating.
        return (dp * scale + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? CityAdapter ?: return
        val position = parent.getChildLayoutPosition(view)
        // The reserved top gap is the space onDraw later fills with the band. Other rows get no
        // gap.
        if (adapter.isSectionHeader(position)) {
            outRect.top = headerHeight
        } else {
            outRect.top = 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? CityAdapter ?: return
        val childCount = parent.childCount

        // Only attached children are visited, so bands are drawn only for section headers
        // currently on screen.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildLayoutPosition(child)

            if (adapter.isSectionHeader(position)) {
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()

                // 绘制分隔线
                canvas.drawRect(
                    left,
                    (child.top - headerHeight).toFloat(),
                    right,
                    child.top.toFloat(),
                    dividerPaint
                )

                // 绘制标题文字
                val sectionTitle = adapter.getSectionTitle(position)
                textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length, textBounds)
                val textX = left + textPadding
                // Centres the text by its measured height within the band. Example: child.top 200,
                // headerHeight 52 and text height 20 give 200 - 52 + 26 + 10 = 184.
                val textY = (child.top - headerHeight + headerHeight / 2 + textBounds.height() / 2).toFloat()
                canvas.drawText(sectionTitle, textX, textY, textPaint)
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? CityAdapter ?: return
        val layoutManager = parent.layoutManager as LinearLayoutManager
        // The pinned title belongs to the section of the topmost visible row, so it changes as
        // rows scroll past.
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        val sectionTitle = adapter.getSectionTitle(firstVisibleItem)
        val firstView = parent.findViewHolderForAdapterPosition(firstVisibleItem)!!.itemView

        // When the row just below the first visible one starts a new section, the pinned band is
        // pushed up so the incoming header can replace it.
        val isSectionHeader = adapter.isSectionHeader(firstVisibleItem + 1)
        val sectionHeight = headerHeight
        val paddingTop = parent.paddingTop
        val paddingLeft = parent.paddingLeft
        val left = paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()

        if (isSectionHeader) {
            // Example: headerHeight 52 and firstView.bottom 30 give bottom 30, so the band is cut
            // to end 30 px below the padding.
            val bottom = minOf(sectionHeight, firstView.bottom)
            canvas.drawRect(left, (firstView.top + paddingTop - sectionHeight).toFloat(), right, (paddingTop + bottom).toFloat(), dividerPaint)

            textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length, textBounds)
            val textX = left + textPadding
            // The text rises by headerHeight - bottom, 22 px in the example above, so it scrolls
            // out together with the band.
            val textY = (paddingTop + headerHeight / 2 + textBounds.height() / 2 - (headerHeight - bottom)).toFloat()
            canvas.drawText(sectionTitle, textX, textY, textPaint)
        } else {
            canvas.drawRect(left, paddingTop.toFloat(), right, (paddingTop + headerHeight).toFloat(), dividerPaint)

            textPaint.getTextBounds(sectionTitle, 0, sectionTitle.length, textBounds)
            val textX = left + textPadding
            val textY = (paddingTop + headerHeight / 2 + textBounds.height() / 2).toFloat()
            canvas.drawText(sectionTitle, textX, textY, textPaint)
        }

        canvas.save()
    }
}
