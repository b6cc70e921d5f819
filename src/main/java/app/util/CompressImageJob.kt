/*
 * Resolves a Uri to a file path and compresses that image with Compressor into a new JPEG in the
 * cache's image-picker folder. The outcome goes to MediaFileHelper.onFailure in both cases: the
 * compressed file's path on success, and null when any exception is thrown.
 */
package app.util

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.DefaultConstraint
import id.zelory.compressor.constraint.DestinationConstraint
import java.io.File
import java.util.UUID

class CompressImageJob(
    val activity: Activity,
    val uri: Uri
) {
    suspend fun compress() {
        try {
            val path = if (Build.VERSION.SDK_INT < 21) {
                FilePathUtils.getPathFromUri(activity, uri)
            } else {
                FilePathUtils.getPathFromUri(activity, uri)
            }
            val application = activity.application
            // A null path makes File throw NullPointerException, which the catch below reports as
            // null.
            val file = File(path)
            // At most 400x400 JPEG with quality 90, written to a new file in the image-picker cache folder
            val compression: Compression.() -> Unit = {
                constraint(DefaultConstraint(400, 400, Bitmap.CompressFormat.JPEG, 90))
                val cacheDir = activity.cacheDir.toString() + "/image-picker"
                File(cacheDir).mkdir()
                val fileName = UUID.randomUUID().toString() + ".jpg"
                constraint(DestinationConstraint(File(cacheDir, fileName)))
            }
            // Compressor.compress is a suspend call, so compress() must run inside a coroutine.
            val compressedImageFile = Compressor.compress(application, file, compressionPatch = compression)
            MediaFileHelper.onFailure?.invoke(compressedImageFile.toString())
        } catch (e: Exception) {
            MediaFileHelper.onFailure?.invoke(null)
        }
    }
}
