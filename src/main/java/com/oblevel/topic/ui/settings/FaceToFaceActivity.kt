/*
 * Shows a QR code for sharing the app, built from the "shareApp" entry of the startup share
 * configuration; when no such entry exists, no QR task is started.
 */
package com.oblevel.topic.ui.settings

import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import app.bootstrap.AppContext
import com.oblevel.topic.R
import app.base.BaseShareActivity as BaseActivity
import app.util.QrCodeTask as QrCodeRunnable

@Route(path = "/app/facetoface", extras = 1)
class FaceToFaceActivity : BaseActivity() {

    private lateinit var qrCodeView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_to_face)
        setToolbarTitle(R.string.face_to_face)
        qrCodeView = findViewById(R.id.qr_code)
        val config = AppContext.startupData.shareMap?.get("shareApp") ?: AppContext.startupData.shareMap?.get("shareApp")
        config?.let {
            val shareItem = buildShareInfo(it)
            // 8dp corner radius in pixels
            val radius = (Resources.getSystem().displayMetrics.density * 8.0f + 0.5f).toInt()
            // At density 3.0 the radius is 3.0 × 8 + 0.5 = 24.5, truncated to 24 px, so the +0.5
            // rounds to the nearest pixel. Posting queues the QR task on the view's message queue
            // rather than running it inside onCreate.
            qrCodeView.post(QrCodeRunnable(1, qrCodeView, shareItem.url, radius))
        }
    }
}
