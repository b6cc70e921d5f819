/*
 * Builds the JSON body of a Baidu content list request. The five custom channel codes and the list
 * that gathers them sit beside the request type. generateRequest fills the device, network and
 * optional city from the running device and SDK state. It then signs the request with an md5 of
 * the timestamp, token and appsid.
 */
package com.oblevel.sdk.news.data.model.baidu

import android.os.Build
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.UUIDUtils
import com.oblevel.sdk.news.utils.md5
import com.oblevel.sdk.news.utils.moshi.HasIntValue
import com.squareup.moshi.JsonClass

/**
 * Custom channel codes; per generateRequest's doc, these ask for a content type rather than
 * categories.
 */
internal const val BAIDU_CUSTOM_CHANNEL_UNIVERSAL = "0000"
internal const val BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO = "1111"
internal const val BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO_TAB = "2222"
internal const val BAIDU_CUSTOM_CHANNEL_LOCAL = "6666"
internal const val BAIDU_CUSTOM_CHANNEL_VIDEO = "8888"

/**
 * All five custom channel codes, in declaration order.
 */
internal val BAIDU_CUSTOM_CHANNELS = listOf(
    BAIDU_CUSTOM_CHANNEL_UNIVERSAL,
    BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO,
    BAIDU_CUSTOM_CHANNEL_SMALL_VIDEO_TAB,
    BAIDU_CUSTOM_CHANNEL_LOCAL,
    BAIDU_CUSTOM_CHANNEL_VIDEO
)

/**
 * A list request of the Baidu content API: the page asked for (contentParams) with the device it
 * is shown on, signed with the token.
 */
@JsonClass(generateAdapter = true)
data class BaiduRequest(
    val signature: String = "",
    val timestamp: Long = System.currentTimeMillis() / 1000,
    val token: String,
    val data: Data,
    val appsid: String
) {
    // Request payload: who asks (device, network, optional city) and what is asked for
    // (contentParams).
    @JsonClass(generateAdapter = true)
    data class Data(
        val device: Device,
        val network: Network,
        val gps: Gps?,
        val contentParams: ContentParams
    ) {
        data class Device(
            val deviceType: Int,
            val osType: Int,
            val osVersion: String,
            val vendor: String,
            val model: String,
            val screenSize: Size,
            val udid: Udid
        ) {
            data class Size(val width: Int, val height: Int)

            /**
             * oaid may be null; androidId is filled from UUIDUtils.getUUID().
             */
            data class Udid(val oaid: String?, val androidId: String)
        }

        data class Network(val connectionType: Int)

        data class Gps(val city: String)

        /**
         * pageIndex and pageSize come from generateRequest's page and newsCount; contentTypeInfos
         * may be null.
         */
        data class ContentParams(
            val channel: String,
            val catIds: List<Int>,
            val contentType: ContentType,
            val contentTypeInfos: List<ContentTypeInfo>?,
            val pageIndex: Int,
            val pageSize: Int,
            val adCount: Int
        )
    }

    @JsonClass(generateAdapter = true)
    data class ContentTypeInfo(val dataType: ContentType, val catIds: List<Int>)

    // The number in value is the content type sent, exposed through HasIntValue.
    enum class ContentType(override val value: Int) : HasIntValue {
        NEWS(0),
        VIDEO(1),
        SMALL_VIDEO(2)
    }

    companion object {
        /**
         * A page of channel (the custom channel codes ask for their content type, the others for
         * the categories in channels), signed by md5 of the timestamp, the token and the appsid.
         */
        fun generateRequest(
            token: String?,
            appsid: String,
            channel: String?,
            channels: List<Int>,
            type: ContentType,
            infos: List<ContentTypeInfo>?,
            city: String?,
            page: Int,
            newsCount: Int,
            adCount: Int
        ): BaiduRequest {
            // Needs SdkAppInstance to hold an application context, or the screen size can't be
            // read.
            val context = SdkAppInstance.applicationContext
            val metrics = context.resources.displayMetrics
            // deviceType and osType are both sent as 1, and a null release, maker or model becomes
            // an empty string.
            val device = Data.Device(
                1, 1, Build.VERSION.RELEASE ?: "", Build.MANUFACTURER ?: "", Build.MODEL ?: "",
                Data.Device.Size(metrics.widthPixels, metrics.heightPixels),
                Data.Device.Udid(SdkAppInstance.oaid, UUIDUtils.getUUID())
            )
            // Connection type is 2 when DeviceInfoUtils reports an expensive connection, else 1.
            val network = Data.Network(if (DeviceInfoUtils.isConnectionExpensive()) 2 else 1)
            // A null channel is sent as an empty string.
            val params = Data.ContentParams(channel ?: "", channels, type, infos, page, newsCount, adCount)
            // Taken once in seconds so the signature and the timestamp field agree; e.g. timestamp
            // 1000, token "t" and appsid "a" sign the md5 of "1000ta".
            val timestamp = System.currentTimeMillis() / 1000
            // Gps is only sent when a city is given.
            return BaiduRequest(
                "$timestamp$token$appsid".md5(), timestamp, token ?: "",
                Data(device, network, city?.let { Data.Gps(it) }, params), appsid
            )
        }
    }
}
