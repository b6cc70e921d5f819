/*
 * Implements e<Any> around a single Bitmap callback: override g delivers null, override i delivers
 * the resource cast to Bitmap?, and both return false.
 */
package image.glide

import android.graphics.Bitmap
import g.h.a.n.u.r
import g.h.a.r.e
import g.h.a.r.i.h_2

class ImageLoadListener(private val callback: (Bitmap?) -> Unit) : e<Any> {

    override fun g(
        e: r?,
        model: Any?,
        target: h_2<Any>?,
        isFirstResource: Boolean
    ): Boolean {
        callback(null)
        return false
    }

    override fun i(
        resource: Any?,
        model: Any?,
        target: h_2<Any>?,
        dataSource: g.h.a.n.a?,
        isFirstResource: Boolean
    ): Boolean {
        // The cast is nullable, so a null resource reaches the callback as null, but a non-null
        // resource that is not a Bitmap throws ClassCastException before the callback runs.
        val bitmap = resource as Bitmap?
        callback(bitmap)
        return false
    }


}
