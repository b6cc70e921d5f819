/*
 * A parcelable feed tab: its title, channel, content type, per-request count, news source and
 * optional Extend data, with inactive and local flags defaulting to false. ChannelType gives each
 * tab kind its string code, and Extend is also a Moshi adapter type so it can be read from JSON.
 */
package com.oblevel.sdk.news.data.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class TabBean(
    val title: String,
    val channel: String,
    val inactive: Boolean = false,
    val channelType: ChannelType,
    val perCount: Int,
    val newsSource: NewsBean.NewsSource,
    val isLocalChannel: Boolean = false,
    val extend: Extend? = null
) : Parcelable {

    /**
     * A web tab's page (url), or the Kuaishou category shown when recommendation is off (catId2).
     */
    @Keep
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Extend(val url: String?, val catId2: String?) : Parcelable

    /**
     * Each kind carries its string code in value; the four small-video kinds each have their own
     * code.
     */
    enum class ChannelType(val value: String) {
        NEWS("news"),
        VIDEO("video"),
        SMALL_VIDEO("video-little-vertical"),
        SMALL_VIDEO_GRID("video-little-gongge"),
        SMALL_VIDEO_IMMERSIVE("video-little-immerse"),
        SMALL_VIDEO_FEED("video-little-feed"),
        BAIDU_NEWS("baidu-news")
    }

}
