/*
 * Makes the agreement text tappable. A tap opens the in-app "/app/plainweb" route with the
 * agreement title and document URL. The text is drawn in the agreement color with no underline.
 */
package app.util

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R

class AgreementLinkSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val builder = ARouter.getInstance().build("/app/plainweb")
        builder.withString("title", context.getString(R.string.hint_agreement))
        builder.withString("url", "https://docs.example/new/agree/agree.html")
        builder.navigation()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, R.color.agreement)
        // This replaces ClickableSpan's default link look, so only the color marks the link.
        ds.isUnderlineText = false
    }
}
