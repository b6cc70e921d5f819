/*
 * Handles the result of a permission request. When permission is granted, it creates a photo file
 * through MediaFileHelper, stores the file's URI there, and launches a camera intent that writes
 * into that file. When permission is denied, it passes null to callback. Failures while creating
 * the file or launching the camera go to MediaFileHelper.onFailure instead of callback.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider

/**
 * Callback to camera and video file obtain.
 */
class CameraCaptureAction(val activity: Activity, val callback: (String?) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(granted: Boolean): Unit {
        if (granted) {
            try {
                val context = activity.applicationContext
                var action: String = MediaStore.ACTION_IMAGE_CAPTURE
                val mediaType = "photo"
                val file = if (mediaType == "video") {
                    action = MediaStore.ACTION_VIDEO_CAPTURE
                    MediaFileHelper.createVideoFile(context)
                } else {
                    MediaFileHelper.createImageFile(context)
                }
                val captureIntent = Intent(action)
                // Before Lollipop a raw file URI is passed. From Lollipop on, FileProvider builds
                // the URI with an authority taken from the package name; if no provider matches
                // that authority, getUriForFile throws and the catch below reports failure.
                MediaFileHelper.pendingUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Uri.fromFile(file)
                } else {
                    FileProvider.getUriForFile(activity, context.packageName + ".youliaofileprovider", file)
                }
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MediaFileHelper.pendingUri)

            // 尝试使用不同的参数名来确保前置摄像头
                captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                captureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                captureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)

                // Dispatch failure for null result (no Activity found for intent).
                if (captureIntent.resolveActivity(activity.packageManager) == null) {
                    MediaFileHelper.onFailure?.invoke(null)
                } else {
                    // The camera app writes to the EXTRA_OUTPUT URI, so the captured file is found
                    // through pendingUri or lastFileUri, which were set above.
                    activity.startActivityForResult(captureIntent, MediaFileHelper.REQUEST_CAMERA_PHOTO)
                }
            } catch (e: Exception) {
                MediaFileHelper.onFailure?.invoke(null)
            }
        } else {
            // Permission not granted, just propagate null.
            callback(null)
        }
    }
}
