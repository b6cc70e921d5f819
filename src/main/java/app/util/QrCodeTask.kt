/*
 * Draws qrUrl as a QR code sized to the current width and height of btnScane, with error
 * correction level H and the given margin. It clips the code to a rounded rectangle with corner
 * radius round and shows it in btnScane. The view size is read when the task runs, so the view
 * must already be laid out with a nonzero width and height.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Bitmap.Config
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader.TileMode
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.EnumMap

class QrCodeTask(
    val margin: Int, btnScane: ImageView, qrUrl: String, round: Int) : Runnable {
    val btnScane: ImageView
    val qrUrl: String
    val round: Int
    override fun run() {
        try {
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //二维码的容错级别L (7%)、M (15%)、Q (25%)、H (30%)
            hints[EncodeHintType.MARGIN] = margin
            val w: Int = btnScane.getWidth()
            val h: Int = btnScane.getHeight()
            // The matrix is at least w by h; the loops copy only its top-left w by h cells.
            val bitMatrix: BitMatrix = QRCodeWriter().encode(qrUrl, BarcodeFormat.QR_CODE, w, h, hints)
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                val offset: Int = y * w
                for (x in 0 until w) {
                    // As signed ARGB ints, -0x1000000 is opaque black (0xFF000000) and -0x1 is
                    // opaque white (0xFFFFFFFF).
                    pixels[offset + x] = if (bitMatrix[x, y]) -0x1000000 else -0x1
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            val bmpRadio = round.toFloat()
            val bitmapWidth: Int = bitmap.width
            val bitmapHeight: Int = bitmap.height
            // The bitmap was created at w by h, so integer division gives 1. For example, 300 /
            // 300 = 1, which becomes 1.0f, so the shader is not scaled.
            val scaleX: Float = (w / bitmapWidth).toFloat()
            val scaleY: Float = (h / bitmapHeight).toFloat()
            val matrix: Matrix = Matrix()
            matrix.setScale(scaleX, scaleY)
            val output: Bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888)
            val canvas: Canvas = Canvas(output)
            val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val bitmapShader: BitmapShader = BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP)
            bitmapShader.setLocalMatrix(matrix)
            paint.setShader(bitmapShader)
            val rect: RectF = RectF(0F, 0F, w.toFloat(), h.toFloat())
            // The shader paints the QR bitmap only inside the rounded rectangle, so the corners of
            // the ARGB_8888 output stay transparent.
            canvas.drawRoundRect(rect, bmpRadio, bmpRadio, paint)
            btnScane.setImageBitmap(output)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    init {
        this.btnScane = btnScane
        this.qrUrl = qrUrl
        this.round = round
    }
}
