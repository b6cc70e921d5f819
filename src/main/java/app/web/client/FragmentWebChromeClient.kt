/*
 * Mirrors page load progress into the owning fragment's progress bar, but only while its
 * showProgressBar flag is true. It also supplies a 50×50 blank bitmap as the default video poster,
 * and falls back to the platform poster if creating that bitmap throws.
 */
package app.web.client

import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.oblevel.topic.ui.web.WebViewFragment

class FragmentWebChromeClient internal constructor(
    private val fragment: WebViewFragment
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        if (view == null) return

        // 进度条
        if (fragment.showProgressBar) {
            // The animated two-argument setProgress exists only from API 24, so older devices set
            // the value directly.
            if (Build.VERSION.SDK_INT >= 24) {
                fragment.progressBar.setProgress(newProgress, true)
            } else {
                fragment.progressBar.progress = newProgress
            }
        }

    }

    override fun getDefaultVideoPoster(): Bitmap? {
        return try {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            super.getDefaultVideoPoster()
        }
    }
}
