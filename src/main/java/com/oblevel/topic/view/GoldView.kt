/*
 * Compound view that inflates a text-and-image layout into itself and exposes both children,
 * forwarding enabled state and text to them.
 */
package com.oblevel.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblevel.topic.R

class GoldView @JvmOverloads constructor(context: Context
                                                  , attrs: AttributeSet? = null
                                                  , defStyleAttr: Int
                                                  = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    val goldText: TextView
    val goldImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_gold, this)
        goldText = findViewById(R.id.gold_text)
        goldImage = findViewById(R.id.gold_image)
    }

    /**
     * Children do not take enabled state from their parent, so both are set explicitly to match
     * the container.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        goldText.isEnabled = enabled
        goldImage.isEnabled = enabled
    }

    /**
     * Accepts null, which clears the text.
     */
    fun setText(text: String?) {
        goldText.text = text
    }
}
