/*
 * Parses list pages of the Baidu content API and converts each item's data into a BaiduNewsBean
 * tagged with the appsid. The conversion picks the layout, parses updateTime into epoch
 * milliseconds, and gives a video its thumbnail as the only image. The companion converts a whole
 * list, reading a null channel type as news and a null tab as empty.
 */
package com.oblevel.sdk.news.data.model.baidu

import android.os.Parcelable
import com.oblevel.sdk.news.data.bean.BaiduNewsBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A list page of the Baidu content API: its items and the source's own ads; baseResponse.code 200
 * means success.
 */
data class BaiduResponse(
    val requestId: String?,
    val baseResponse: BaseResponse?,
    val items: List<Item>?,
    val ads: List<Item>?
) {
    data class BaseResponse(val code: Int, val msg: String?)

    /**
     * Conversion reads only data; type is not consulted.
     */
    data class Item(val type: String?, val data: Data) {

        /**
         * Parcelize builds the parcel code from the constructor properties, which is why Image and
         * DislikeReason are Parcelable too.
         */
        @Parcelize
        data class Data(
            val id: String,
            val title: String,
            val source: String?,
            val detailUrl: String,
            val updateTime: String?,
            val images: List<Image>?,
            val dislikeReasons: List<DislikeReason>?,
            val url: String?,
            val thumbUrl: String?,
            val duration: Int?
        ) : BaiduBaseBean() {

            @Parcelize
            @JsonClass(generateAdapter = true)
            data class Image(val url: String) : Parcelable

            @Parcelize
            @JsonClass(generateAdapter = true)
            data class DislikeReason(val id: String, val reason: String) : Parcelable

            /**
             * A video when it has a play URL; otherwise laid out by its number of images.
             */
            override fun toNewsBean(channelType: TabBean.ChannelType, newsTab: String, appsid: String): BaiduNewsBean {
                // A null image list reads as empty, so such an item lays out as NO unless it is a
                // video.
                val imageUrls = images.orEmpty().map { it.url }
                val displayType = when {
                    // Any non-null url makes a video, whatever the images.
                    url != null -> BaseBean.DisplayType.VIDEO
                    imageUrls.size >= 3 -> BaseBean.DisplayType.THREE
                    imageUrls.isEmpty() -> BaseBean.DisplayType.NO
                    else -> BaseBean.DisplayType.SMALL
                }
                // A missing or unparsable updateTime gives 0 instead of failing the whole page.
                val time = try {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(updateTime ?: "")?.time ?: 0L
                } catch (e: Exception) {
                    0L
                }
                // detailUrl serves as both the detail and the share URL. A video with a thumbUrl
                // shows just that image, and one without keeps its image list.
                return BaiduNewsBean(
                    id, title, "", source ?: "", displayType, channelType, newsTab,
                    dislikeReasons.orEmpty().map { it.reason }, duration ?: 0, detailUrl,
                    if (url != null && thumbUrl != null) listOf(thumbUrl) else imageUrls, time, detailUrl, url ?: "", appsid
                )
            }
        }
    }

    companion object {
        /**
         * A null list gives an empty result.
         */
        fun toNewsBean(list: List<Item>?, channelType: TabBean.ChannelType?, newsTab: String?, appsid: String): List<NewsBean> =
            list.orEmpty().map { it.data.toNewsBean(channelType ?: TabBean.ChannelType.NEWS, newsTab ?: "", appsid) }
    }
}
