package image

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads the news rows' pictures with Glide, cropped to the view and with rounded corners unless
 * the row asks for none.
 */
object ImageLoader {
    private const val CORNER_RADIUS = 12

    /**
     * noCorners: the picture fills a video row edge to edge. extra: it sits on the app-info strip
     * of a download ad, which squares its corners too.
     */
    fun loadImage(fragment: Fragment, url: String, placeholder: Int, view: ImageView, noCorners: Boolean = false, extra: Boolean = false) {
        val request = Glide.with(fragment).load(url).placeholder(placeholder).error(placeholder)
        if (noCorners || extra) {
            request.transform(CenterCrop()).into(view)
        } else {
            request.transform(CenterCrop(), RoundedCorners(CORNER_RADIUS)).into(view)
        }
    }

    /** An ad network's logo from the app's own images; circle crops it when round is set. */
    fun loadLogo(fragment: Fragment, logo: Int, placeholder: Int, view: ImageView, round: Boolean) {
        val request = Glide.with(fragment).load(logo).placeholder(placeholder)
        if (round) request.circleCrop().into(view) else request.into(view)
    }
}
