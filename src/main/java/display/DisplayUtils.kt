package display

import android.content.res.Resources

/**
 * dp to pixels on the device's display (the ad loader's ad width).
 */
object DisplayUtils {
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
