package app.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.bootstrap.AppContext
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import util.common.CommonHelper
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object WeChatShare {
    var api: IWXAPI? = null

    fun loadDefaultThumb(): Bitmap {
        // The cast throws unless this drawable is a BitmapDrawable.
        val drawable = AppContext.getInstance().resources.getDrawable(2131165611)
        return (drawable as BitmapDrawable).bitmap
    }

    suspend fun shareMiniProgram(title: String, description: String, webpageUrl: String, thumbUrl: String?) {
        val miniProgram = WXMiniProgramObject().apply {
            this.webpageUrl = webpageUrl
            this.miniprogramType = 0
            this.userName = "gh_xxxxxxxxxxxx"
            this.path = "/pages/index/index"
        }
        val message = WXMediaMessage(miniProgram).apply {
            this.title = title
            this.description = description
        }
        // Without a thumbUrl the default thumbnail is used and no load starts.
        var bitmap: Bitmap? = if (thumbUrl == null) {
            loadDefaultThumb()
        } else {
            suspendCoroutine { continuation ->
                val invoked = AtomicBoolean(false)
                val context = AppContext.getInstance()
                // The 420 by 336 size matches the target created below.
                val request = g.h.a.c.e(context).i()
                    .L(thumbUrl)
                    .w(true)
                    .h(g.h.a.n.u.k_2.a_4)
                    .q(420, 336)
                    .I(BitmapCallback { bmp ->
                        if (!invoked.getAndSet(true)) {
                            // getAndSet lets only the first callback resume; resuming a
                            // continuation twice throws IllegalStateException.
                            continuation.resume(bmp)
                        }
                    })
                // The listener resumes with the loaded bitmap, or null when loading fails
                val target = g.h.a.r.d<Bitmap>(420, 336)
                request.G(target, target, request, g.h.a.t.e.b)
            }
        }
        // A null bitmap from the load falls back to the default thumbnail.
        val bmp = bitmap ?: loadDefaultThumb()
        val os = ByteArrayOutputStream()
        // The thumbnail is sent as JPEG bytes at quality 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
        message.thumbData = os.toByteArray()

        // Nothing is sent while api is null, and the call returns without error.
        api?.sendReq(SendMessageToWX.Req().apply {
            // Transaction is "miniProgram" followed by the current epoch milliseconds.
            this.transaction = CommonHelper.newBuilderWithString("miniProgram").append(System.currentTimeMillis()).toString()
            this.message = message
            this.scene = 0
        })
    }
}
