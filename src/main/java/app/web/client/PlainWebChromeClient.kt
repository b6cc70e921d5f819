/*
 * Writes page load progress into the activity's progress bar on every change, and supplies a 50×50
 * blank bitmap as the default video poster, falling back to the platform poster if creating it
 * throws.
 */
package app.web.client

import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.oblevel.topic.ui.web.PlainWebViewActivity

class PlainWebChromeClient internal constructor(
    private val activity: PlainWebViewActivity
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        if (view == null) return

        // 进度条
        if (Build.VERSION.SDK_INT >= 24) {
            activity.mBinding.progressBar.setProgress(newProgress, true)
        } else {
            activity.mBinding.progressBar.progress = newProgress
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
