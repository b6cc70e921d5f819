package com.oblevel.sdk.news.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.oblevel.sdk.news.utils.AnalyticsUtil

/**
 * A news item of any source; opening it reports the click, as the subclass of a source may report
 * more.
 */
@Keep
open class NewsBean(
    override val id: String,
    open val title: String,
    open val `abstract`: String,
    open val source: String,
    open val newsSource: NewsSource,
    override var displayType: DisplayType,
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,
    override val dislikeReasonList: List<String>,
    open val playCount: Int,
    open val duration: Int,
    open val detailUrl: String,
    open val images: List<String>,
    open val timestamp: Long,
    open val shareUrl: String,
    open val videoUrl: String
) : BaseBean(id, displayType, channelType, newsTab, dislikeReasonList), Parcelable {

    val isVideo: Boolean
        get() = displayType == DisplayType.VIDEO || displayType == DisplayType.SMALL_VIDEO

    open val isAd: Boolean
        get() = false

    /**
     * Set once the item has been opened from its list, which then dims it.
     */
    var clicked: Boolean = false

    /**
     * Where the item comes from; value is the name the config and the reports use.
     */
    enum class NewsSource(val value: String) {
        BAIDU("baidu"),
        BAIDU_CPU("baidusdk"),
        BAIDU_NOVEL("baidunovel"),
        BYTEDANCE("toutiao"),
        BYTEDANCE_DSP("toutiaosdk"),
        KUAISHOU("kuaishou"),
        HOT_NEWS("hotnews"),
        NOVEL("novel"),
        WEB("web")
    }

    /**
     * Reports the item shown, the first time only.
     */
    open fun onShow() {
        if (!showed) {
            showed = true
            AnalyticsUtil.doShowReport(newsSource, id)
        }
    }

    open fun onClick() {
        AnalyticsUtil.doClickReport(newsSource, id, newsTab)
    }

    /**
     * reasons are the positions of the chosen dislike reasons; a source that takes them reports
     * them.
     */
    open fun onDislike(reasons: List<Int>) {}

    fun toSimpleNewsBean(): SimpleNewsBean =
        SimpleNewsBean(id, title, abstract, source, detailUrl, shareUrl, images, isVideo, isAd)

    override fun describeContents(): Int = 0

    /**
     * The write order must match CREATOR's read order exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(abstract)
        dest.writeString(source)
        dest.writeString(newsSource.name)
        dest.writeString(displayType.name)
        dest.writeString(channelType.name)
        dest.writeString(newsTab)
        dest.writeStringList(dislikeReasonList)
        dest.writeInt(playCount)
        dest.writeInt(duration)
        dest.writeString(detailUrl)
        dest.writeStringList(images)
        dest.writeLong(timestamp)
        dest.writeString(shareUrl)
        dest.writeString(videoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsBean> = object : Parcelable.Creator<NewsBean> {
            override fun createFromParcel(source: Parcel): NewsBean = NewsBean(
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                NewsSource.valueOf(source.readString() ?: ""),
                DisplayType.valueOf(source.readString() ?: ""),
                TabBean.ChannelType.valueOf(source.readString() ?: ""),
                source.readString() ?: "",
                source.createStringArrayList() ?: emptyList(),
                source.readInt(),
                source.readInt(),
                source.readString() ?: "",
                source.createStringArrayList() ?: emptyList(),
                source.readLong(),
                source.readString() ?: "",
                source.readString() ?: ""
            )

            override fun newArray(size: Int): Array<NewsBean?> = arrayOfNulls(size)
        }
    }
}
