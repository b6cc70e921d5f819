/*
 * Bottom sheet that lets the user take a photo or pick one, after checking the runtime permissions
 * each path needs. mResult must be assigned before any tap. It is also stored in
 * MediaFileHelper.onFailure, so that shared helper can report to the same callback. Missing
 * permissions are requested through the host activity, which must be a BaseShareActivity or the
 * cast throws ClassCastException. When everything is already granted, the permission action runs
 * at once.
 */
package com.oblevel.topic.view

import android.app.Activity
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseShareActivity as BaseActivity
import app.util.CameraCaptureAction as CameraPermissionCallback
import app.util.GalleryPickAction as StoragePermissionCallback
import app.util.MediaFileHelper
import app.util.MediaFileHelper.PermissionCallback as PermissionRequestCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblevel.topic.R

class ChoosePhotoDialog(private val activity: Activity, theme: Int = R.style.ChoosePhotoDialog) : BottomSheetDialog(activity, theme), View.OnClickListener {

    /**
     * Receives a String or null, and gets null directly when the device has no camera.
     */
    lateinit var mResult: (String?) -> Unit

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_choose_photo)

        setCanceledOnTouchOutside(true)

        window?.setGravity(Gravity.BOTTOM)

        findViewById<TextView>(R.id.take_photo_view)?.setOnClickListener(this)
        findViewById<TextView>(R.id.select_photo_view)?.setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_view)?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.take_photo_view -> {
                val result = mResult
                MediaFileHelper.onFailure = result
                // Either the camera feature or the any-camera feature is enough to go on.
                if (activity.packageManager.hasSystemFeature("android.hardware.camera") || activity.packageManager.hasSystemFeature("android.hardware.camera.any")) {
                    // If CAMERA is already granted but storage is not, only the storage permission
                    // ends up in the request.
                    val permissions = listOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    val onPermission: (Boolean) -> Unit = CameraPermissionCallback(activity, result)
                    // Only the permissions not granted yet are requested
                    val denied = ArrayList<String>()
                    for (permission in permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission)
                        }
                    }
                    // Both branches use REQUEST_PERMISSIONS; when nothing is missing, the permission
                    // callback runs at once with true.
                    if (denied.isNotEmpty()) {
                        (activity as BaseActivity).requestPermissions(denied, MediaFileHelper.REQUEST_PERMISSIONS, PermissionRequestCallback(onPermission))
                    } else {
                        onPermission(true)
                    }
                } else {
                    // No camera on this device
                    result(null)
                }
            }
            R.id.select_photo_view -> {
                val result = mResult
                MediaFileHelper.onFailure = result
                val permissions = listOf("android.permission.WRITE_EXTERNAL_STORAGE")
                val onPermission: (Boolean) -> Unit = StoragePermissionCallback(activity, result)
                // Only the permissions not granted yet are requested
                val denied = ArrayList<String>()
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission)
                    }
                }
                if (denied.isNotEmpty()) {
                    (activity as BaseActivity).requestPermissions(denied, MediaFileHelper.REQUEST_PERMISSIONS, PermissionRequestCallback(onPermission))
                } else {
                    onPermission(true)
                }
            }
        }
        // Runs for every tap, including cancel_view, which has no branch of its own, so the sheet
        // closes as soon as the tap is handled.
        cancel()
    }
}
