package com.oblevel.sdk.news.ui.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * With needRecycle, bmp is recycled and must not be used afterwards.
 */
internal fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
    val output = ByteArrayOutputStream()
    // PNG is lossless, so 100 only passes the quality argument.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
    if (needRecycle) {
        bmp.recycle()
    }
    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return result
}
