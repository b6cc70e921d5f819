/*
 * Forwards a click to whatever listener the hint view holds at click time, and does nothing when
 * it has none.
 */
package app.appeal

import android.view.View
import com.oblevel.sdk.news.view.HintView

class HintViewClickListener(private val hintView: HintView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clickListener: View.OnClickListener? = hintView.clickListener
        clickListener?.onClick(v)
    }
}
