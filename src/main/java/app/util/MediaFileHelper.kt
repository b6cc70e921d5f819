/*
 * Holds state shared by the camera and gallery actions: request codes, the latest capture target
 * and a failure hook. requestPermissions asks only for permissions not yet granted and parks a
 * PermissionCallback on the BaseShareActivity, where the permission result is routed.
 * createImageFile and createVideoFile make uniquely named files in app-specific external storage
 * and record their paths in lastFileUri.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.BaseShareActivity
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Utils for obtaining photo and video by calling camera and gallery.
 */
object MediaFileHelper {
    const val REQUEST_CAMERA_PHOTO = 61111
    const val REQUEST_GALLERY_PHOTO = 61110
    const val REQUEST_PERMISSIONS = 1
    /**
     * CameraCaptureAction sets this before each launch, overwriting the previous value; it holds
     * the URI given to the camera as EXTRA_OUTPUT.
     */
    var pendingUri: Uri? = null
    /**
     * Holds "file:" followed by the absolute path of the file created most recently here.
     */
    var lastFileUri: String? = null
    /**
     * The camera and gallery actions call this with null when launching fails; while it is
     * unassigned, those failures go unreported.
     */
    var onFailure: ((String?) -> Unit)? = null

    /**
     * Any denied entry gives false. An empty grantResults, as after a cancelled request, gives
     * false. Other request codes never call callback.
     */
    class PermissionCallback(private val callback: (Boolean) -> Unit) : (Int, Array<String>, IntArray) -> Unit {
        override fun invoke(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode == REQUEST_PERMISSIONS) {
                for (grantResult in grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        callback(false)
                        return
                    }
                }
                callback(grantResults.isNotEmpty())
            }
        }
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        val uuid: UUID = UUID.randomUUID();
        val imageFileName = "image-$uuid"

        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The result of mkdirs is not checked; a directory that still does not exist makes
        // createTempFile throw IOException.
        if (!storageDir.exists() && !storageDir.isDirectory) {
            storageDir.mkdirs()
        }
        // createTempFile adds its own random characters after the prefix before the suffix.
        val file = File.createTempFile(imageFileName, ".jpg", storageDir /* directory */)
        lastFileUri = "file:${file.absolutePath}"
        return file
    }

    @Throws(IOException::class)
    fun createVideoFile(context: Context): File {
        val uuid: UUID = UUID.randomUUID();
        val imageFileName = "video-$uuid"

        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir.exists() && !storageDir.isDirectory) {
            storageDir.mkdirs()
        }
        val file = File.createTempFile(imageFileName, ".mp4", storageDir /* directory */)
        lastFileUri = "file:${file.absolutePath}"
        return file
    }

    /**
     * Calls callback(true) at once when every permission is already granted, including for an
     * empty list; otherwise the answer arrives later through PermissionCallback.
     */
    fun requestPermissions(activity: Activity, permissions: List<String>, callback: (Boolean) -> Unit) {
        val needed = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (needed.isNotEmpty()) {
            // Reached only when some permission is missing; the cast throws ClassCastException for
            // any other Activity type.
            val baseActivity = activity as BaseShareActivity
            val permissionCallback = PermissionCallback(callback)
            // Checks each permission again, so one granted between the two checks is left out of
            // the request.
            val requested = needed.map { if (ContextCompat.checkSelfPermission(baseActivity, it) == PackageManager.PERMISSION_GRANTED) null else it }
                    .filterNotNull().toTypedArray()
            baseActivity.permissionCallback = permissionCallback
            ActivityCompat.requestPermissions(baseActivity, requested, REQUEST_PERMISSIONS)
        } else {
            callback(true)
        }
    }
}
