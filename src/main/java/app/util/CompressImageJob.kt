package app.util

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import g.r.a.d.b.b.f
import h.a.t0
import java.io.File
import java.util.UUID

class CompressImageJob(
    val activity: Activity,
    val uri: Uri
) {
    /**
     * Reports through MediaFileHelper.onFailure: the compressed file's path when compression
     * succeeds, or null when any step throws.
     */
    suspend fun compress() {
        try {
            val path = if (Build.VERSION.SDK_INT < 21) {
                FilePathUtils.getPathFromUri(activity, uri)
            } else {
                FilePathUtils.getPathFromUri(activity, uri)
            }
            val application = activity.application
            // A null path from getPathFromUri makes File throw, which reaches the catch and
            // reports null.
            val file = File(path)
            // At most 400x400 JPEG with quality 90, written to a new file in the image-picker cache folder
            val compression: n.a.a.d.a.() -> Unit = {
                a.add(n.a.a.d.c(400, 400, Bitmap.CompressFormat.JPEG, 90))
                val cacheDir = activity.cacheDir.toString() + "/image-picker"
                File(cacheDir).mkdir()
                val fileName = UUID.randomUUID().toString() + ".jpg"
                a.add(n.a.a.d.d(File(cacheDir, fileName)))
            }
            val compressedImageFile = f.p0(t0.b, n.a.a.a(compression, application, file, null)) as File
            MediaFileHelper.onFailure?.invoke(compressedImageFile.toString())
        } catch (e: Exception) {
            MediaFileHelper.onFailure?.invoke(null)
        }
    }
}
