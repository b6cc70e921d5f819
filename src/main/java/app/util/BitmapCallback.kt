package app.util

import android.graphics.Bitmap
import g.h.a.n.a
import g.h.a.n.u.r
import g.h.a.r.e
import g.h.a.r.i.h_2

/**
 * Reports null from g and the bitmap from i; both return false.
 */
class BitmapCallback(val callback: (Bitmap?) -> Unit) : e<Bitmap> {
    override fun g(e: r?, model: Any?, target: h_2<Bitmap>?, isFirstResource: Boolean): Boolean {
        callback.invoke(null)
        return false
    }

    override fun i(resource: Bitmap, model: Any?, target: h_2<Bitmap>?, dataSource: a?, isFirstResource: Boolean): Boolean {
        callback.invoke(resource)
        return false
    }
}
