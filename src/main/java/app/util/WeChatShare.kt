/*
 * Shares a WeChat mini-program card. It builds the message, gets a thumbnail, encodes it as JPEG,
 * and sends the request through the shared api. The thumbnail is loaded from a URL through Glide,
 * suspending until the listener reports back; without a URL, or when loading fails, a bundled
 * drawable is used instead. The api must be assigned before sharing, and while it is null nothing
 * is sent.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.bootstrap.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblevel.topic.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object WeChatShare {
    var api: IWXAPI? = null

    fun loadDefaultThumb(): Bitmap {
        val drawable = AppContext.getInstance().resources.getDrawable(R.drawable.share_thumb)
        // The cast requires the share_thumb resource to decode as a BitmapDrawable; any other
        // drawable type throws ClassCastException.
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
        var bitmap: Bitmap? = if (thumbUrl == null) {
            loadDefaultThumb()
        } else {
            suspendCoroutine { continuation ->
                val invoked = AtomicBoolean(false)
                val context = AppContext.getInstance()
                // Both caches are skipped, so every share fetches the image afresh, sized 420 by
                // 336.
                val request = Glide.with(context).asBitmap()
                    .load(thumbUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(420, 336)
                    .listener(BitmapCallback { bmp ->
                        if (!invoked.getAndSet(true)) {
                            continuation.resume(bmp)
                        }
                    })
                // The listener resumes with the loaded bitmap, or null when loading fails
                request.submit(420, 336)
            }
        }
        // A null from a failed load falls back to the bundled thumbnail.
        val bmp = bitmap ?: loadDefaultThumb()
        val os = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
        message.thumbData = os.toByteArray()

        api?.sendReq(SendMessageToWX.Req().apply {
            // The current time in milliseconds makes each transaction id distinct between calls.
            this.transaction = "miniProgram" + System.currentTimeMillis()
            this.message = message
            this.scene = 0
        })
    }
}
