/*
 * Adapts a Glide bitmap request listener to a single callback that receives the loaded bitmap, or
 * null on failure.
 */
package app.util

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Reports null from onLoadFailed and the bitmap from onResourceReady; both return false.
 */
class BitmapCallback(val callback: (Bitmap?) -> Unit) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        callback.invoke(null)
        // Returning false lets Glide go on with its usual failure handling on the target.
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        callback.invoke(resource)
        // Returning false still lets Glide deliver the resource to the target as usual.
        return false
    }
}
