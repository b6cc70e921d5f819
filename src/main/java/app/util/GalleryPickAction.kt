package app.util

import android.app.Activity
import android.content.Intent

/**
 * Callback to image pick and return
 */
class GalleryPickAction(val activity: Activity, val callback: (String?) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(granted: Boolean): Unit {
        if (granted) {
            try {
                // Create intent for picking a photo from the gallery
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "image/*"
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // CATEGORY_OPENABLE limits results to content that can be opened as a
                        // stream.
                        addCategory(Intent.CATEGORY_OPENABLE)
                }

                // The picked image comes back to the activity with REQUEST_GALLERY_PHOTO.
                activity.startActivityForResult(Intent.createChooser(intent, "Pick an image"), MediaFileHelper.REQUEST_GALLERY_PHOTO)
            } catch (e: Exception) {
                // Failures go to onFailure, not to callback.
                MediaFileHelper.onFailure?.invoke(null)
            }
        } else {
            // Permission not granted, just propagate null.
            callback(null)
        }
    }
}
