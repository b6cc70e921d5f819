/*
 * Builds share requests for QQ, QZone and WeChat from a ShareWebsiteInfo or a ShareImageInfo, with
 * a system chooser for plain links. QQ and QZone requests go out at once on the caller's thread,
 * while WeChat requests are built on a new thread because the images load there with a blocking
 * call. Each path returns silently when its app id is missing. The WeChat api is created once and
 * cached in wxApi. Outcomes are only logged by QQShareListener and onWeChatResult.
 */
package com.oblevel.sdk.news.ui.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.bumptech.glide.Glide
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import news.log.NewsLog
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream

/**
 * Encodes the bitmap as PNG bytes; with needRecycle the bitmap is recycled after encoding and must
 * not be used again, so callers pass false when another holder still needs it.
 */
internal fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
    val output = ByteArrayOutputStream()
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

/**
 * Shares to QQ, QZone (QQ open SDK) and WeChat, Moments (WeChat OpenSDK) with the ids set through
 * OblevelNewsSdk.setShareAppId; or a plain link through the system share sheet.
 */
object ShareUtils {

    /**
     * Edge in pixels of the square WeChat thumbnail; it serves as the Glide target size and as the
     * scaled width and height.
     */
    private const val THUMB_SIZE = 150

    /**
     * The WeChat api for the current wx id, made and registered on first use.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Null only while the configured wx id is null or blank; once an api exists, that cached
     * instance is returned on every later call without checking the id again.
     */
    private fun getWxApi(): IWXAPI? {
        val wxAppId = SdkAppInstance.shareConfig?.wxAppId
        if (wxAppId.isNullOrBlank()) return null
        return wxApi ?: WXAPIFactory.createWXAPI(SdkAppInstance.applicationContext, wxAppId, false).also {
            it.registerApp(wxAppId)
            wxApi = it
        }
    }

    fun isSupportShareToQQ(context: Context): Boolean = Tencent.isSupportShareToQQ(context)

    fun isSupportPushToQZone(context: Context): Boolean = Tencent.isSupportPushToQZone(context)

    /**
     * False both when WeChat is missing and when no wx id is configured.
     */
    fun isWxInstalled(): Boolean = getWxApi()?.isWXAppInstalled == true

    fun shareToApp(
        type: ShareType,
        activity: Activity,
        shareWebsiteInfo: ShareWebsiteInfo?,
        shareImageInfo: ShareImageInfo?
    ) {
        when (type) {
            ShareType.QQ, ShareType.QZONE -> {
                // Without a QQ id the share is dropped silently.
                val qqAppId = SdkAppInstance.shareConfig?.qqAppId ?: return
                val tencent = Tencent.createInstance(qqAppId, activity.applicationContext)
                val params = Bundle()
                if (type == ShareType.QQ) {
                    // Website info wins over image info; when both are null the bundle has no
                    // share type, but shareToQQ is still called.
                    if (shareWebsiteInfo != null) {
                        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareWebsiteInfo.title)
                        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareWebsiteInfo.description)
                        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareWebsiteInfo.url)
                        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareWebsiteInfo.imgUrl)
                    } else if (shareImageInfo != null) {
                        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
                        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareImageInfo.imgLocalUrl)
                    }
                    tencent.shareToQQ(activity, params, getQQShareListener(activity))
                } else {
                    // QZone always uses the image-text type, taking text only from website info;
                    // the image url comes from website info first, then image info, and the list
                    // stays empty when neither has one.
                    params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
                    params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareWebsiteInfo?.title)
                    params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareWebsiteInfo?.description)
                    params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareWebsiteInfo?.url)
                    val image = shareWebsiteInfo?.imgUrl ?: shareImageInfo?.imgUrl
                    params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, arrayListOf<String>().apply { image?.let { add(it) } })
                    tencent.shareToQzone(activity, params, getQQShareListener(activity))
                }
            }
            ShareType.WX, ShareType.WX_CIRCLE -> {
                // No wx id means no request and no callback.
                val api = getWxApi() ?: return
                val scene = if (type == ShareType.WX) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                // The thumbnail (or the image) is loaded off the main thread before the request goes out.
                Thread {
                    // sendReq below runs on this worker thread as well.
                    val message = if (shareWebsiteInfo != null) {
                        WXMediaMessage(WXWebpageObject(shareWebsiteInfo.url)).apply {
                            title = shareWebsiteInfo.title
                            description = shareWebsiteInfo.description
                            // Glide keeps the thumbnail and hands it out again, so it is not recycled.
                            loadBitmap(activity, shareWebsiteInfo.imgLocalUrl, shareWebsiteInfo.imgUrl, THUMB_SIZE)?.let {
                                thumbData = bmpToByteArray(it, false)
                            }
                        }
                    } else {
                        // With no image info, or when neither path loads, the thread ends and
                        // nothing is sent.
                        val bitmap = loadBitmap(activity, shareImageInfo?.imgLocalUrl, shareImageInfo?.imgUrl, 0) ?: return@Thread
                        WXMediaMessage(WXImageObject(bitmap)).apply {
                            // The thumbnail is forced square: a 600x300 image becomes 150x150 and
                            // looks stretched. The scaled copy is recycled, while the full bitmap
                            // stays inside WXImageObject.
                            thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), true)
                        }
                    }
                    api.sendReq(SendMessageToWX.Req().apply {
                        // The prefix is "webpage" even for image shares; the millisecond suffix
                        // makes each request differ from the last.
                        transaction = "webpage" + System.currentTimeMillis()
                        this.message = message
                        this.scene = scene
                    })
                }.start()
            }
            else -> {}
        }
    }

    /**
     * A local file wins over a url; size 0 keeps the original size. Null when neither loads.
     */
    private fun loadBitmap(context: Context, localPath: String?, url: String?, size: Int): Bitmap? = try {
        // A local file is decoded at full size, so size only affects the url path; decodeFile
        // gives null for a file it cannot decode.
        if (!localPath.isNullOrBlank()) {
            BitmapFactory.decodeFile(localPath)
        } else if (!url.isNullOrBlank()) {
            // get() blocks until Glide finishes, so this call must stay off the main thread; size
            // 150 asks for a 150x150 target.
            val request = Glide.with(context.applicationContext).asBitmap().load(url)
            (if (size > 0) request.submit(size, size) else request.submit()).get()
        } else {
            null
        }
    } catch (e: Exception) {
        // Any load error, including a bad url or an interrupted wait, is logged and turned into a
        // null result.
        NewsLog.logError("share image load failed: $e")
        null
    }

    /**
     * Shares the link through the system share sheet.
     */
    fun shareUrl(activity: Activity, url: String?) {
        // A null or blank url opens no chooser.
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * The abstract falls back to an empty string, a blank shareUrl falls back to detailUrl, and
     * the first image becomes imgUrl, or null when there are no images.
     */
    fun convertNewsBeanToShareWebsiteInfo(newsBean: SimpleNewsBean): ShareWebsiteInfo =
        ShareWebsiteInfo(newsBean.title, newsBean.abstract ?: "", newsBean.shareUrl.ifBlank { newsBean.detailUrl }, newsBean.images.firstOrNull())

    /**
     * Goes through toSimpleNewsBean, so both bean kinds map by the same rules.
     */
    fun convertNewsBeanToShareWebsiteInfo(newsBean: NewsBean): ShareWebsiteInfo =
        convertNewsBeanToShareWebsiteInfo(newsBean.toSimpleNewsBean())

    /**
     * The listener for QQ share results, which the host hands to Tencent.onActivityResultData.
     */
    fun getQQShareListener(context: Context): IUiListener = QQShareListener(context.applicationContext)

    /**
     * Each outcome is only logged; nothing is reported back to the code that started the share.
     */
    private class QQShareListener(private val context: Context) : IUiListener {
        override fun onComplete(response: Any?) {
            NewsLog.logInfo("QQ share complete")
        }

        override fun onError(error: UiError?) {
            NewsLog.logError("QQ share error: ${error?.errorCode} ${error?.errorMessage}")
        }

        override fun onCancel() {
            NewsLog.logInfo("QQ share cancelled")
        }

        override fun onWarning(code: Int) {
            NewsLog.logInfo("QQ share warning: $code")
        }
    }

    /**
     * The WeChat share result, from the host's WXEntryActivity.
     */
    fun onWeChatResult(success: Boolean) {
        // Only logs; callers receive no result from it.
        NewsLog.logInfo("WeChat share result: $success")
    }
}
