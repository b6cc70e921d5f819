/*
 * Sends report and video-lookup requests through BytedanceDataSource.service with signed base
 * parameters, and builds the request signature. Each call needs signedParams() to be non-null,
 * then returns a body with ret 0, retries recursively on ret 1, and otherwise returns null.
 */
package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep
import com.oblevel.sdk.news.data.BytedanceDataSource
import com.oblevel.sdk.news.ui.share.digest
import java.io.IOException
import news.log.NewsLog

const val BYTEDANCE_CHANNEL_LOCAL = "news_local" // 同城频道固定为news_local
const val BYTEDANCE_CHANNEL_RECOMMEND = "__all__" // 推荐频道固定为__all__

/**
 * 最大重传次数
 */
const val MAX_RETRY_COUNT = 3

/**
 * 头条数据上报
 */
@Keep
suspend fun doReport(
    action: ACTION, params: Map<String, String>,
    retryCount: Int = 0
): BaseResponse? {
    // With the default count of 0, at most three requests go out (counts 0, 1 and 2), and the call
    // with count 3 returns null without sending.
    if (retryCount >= MAX_RETRY_COUNT) {
        return null
    }
    val baseParam = BytedanceDataSource.signedParams() ?: return null
    val result = try {
        // In baseParam + params, the right-hand map wins, so a caller key that is also in the
        // signed parameters replaces it.
        BytedanceDataSource.service.doReport(
            action.value,
            baseParam + params
        )
    } catch (e: IOException) {
        null
    }
    if (result != null && result.isSuccessful) {
        result.body()?.let {
            if (it.ret == 0) {
                return it
            } else if (it.ret == 1) { // 1需要重传
                return doReport(action, params, retryCount + 1)
            }
        }
    }
    // Reached on IOException, a non-successful status, a null body, or a ret other than 0 or 1.
    return null // 上报失败
}

/**
 * 头条图文上报
 */
@Keep
suspend fun doShowReport(
    request: BytedanceShowReportRequest,
    retryCount: Int = 0
): BaseResponse? {
    if (retryCount >= MAX_RETRY_COUNT) {
        return null
    }
    val baseParam = BytedanceDataSource.signedParams() ?: return null
    val result = try {
        BytedanceDataSource.service.doShowReport(
            baseParam,
            request
        )
    } catch (e: IOException) {
        null
    }
    if (result != null && result.isSuccessful) {
        result.body()?.let {
            if (it.ret == 0) {
                return it
            } else if (it.ret == 1) { // 1需要重传
                return doShowReport(request, retryCount + 1)
            }
        }
    }
    return null // 上报失败
}

/**
 * 获取头条的视频信息，并包含签名
 */
@Keep
suspend fun getVideo(
    video_id: String,
    retryCount: Int = 0
): BytedanceVideoResponse? {
    if (retryCount >= MAX_RETRY_COUNT) {
        return null
    }
    val baseParam = (BytedanceDataSource.signedParams() ?: return null) + ("video_id" to video_id)
    val result = try {
        BytedanceDataSource.service.getVideoUrl(baseParam)
    } catch (e: IOException) {
        null
    }
    if (result != null && result.isSuccessful) {
        result.body()?.let {
            NewsLog.logInfo("body:" + it.ret)
            if (it.ret == 0) {
                return it
            } else if (it.ret == 1) { // 1需要重传
                return getVideo(video_id, retryCount + 1)
            }
        }
    }
    return null // 获取失败
}

/**
 * build头条的签名
 */
fun buildSignature(
    timestamp: Long,
    nonce: String,
    securityKey: String
): String {
    // Parts sort in String natural order, so nonce "b", key "a" and timestamp 12 are joined as
    // "12ab" before hashing.
    return listOf(nonce, securityKey, timestamp.toString())
        .sortedBy { it }
        .joinToString("")
        .digest("SHA-1")

}
