/*
 * Holds one hot-news item as a NewsBean whose source is always HOT_NEWS and whose other base-only
 * arguments are fixed to an empty list, two zeros and an empty string. It adds a heat value, a
 * brief and a tag. equals, hashCode and toString are written out over the 14 constructor values.
 * writeToParcel and CREATOR share one field order, which acts as the parcel format, with both
 * enums sent by name.
 */
package com.oblevel.sdk.news.data.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 热点资讯
 */
@Keep
data class HotNewsBean(
    override val id: String,                     //新闻id
    override val title: String,                  //新闻标题
    override val abstract: String,               //新闻摘要
    override val source: String,                 //新闻来源
    override var displayType: BaseBean.DisplayType,       //文章展示类型
    //对应的频道类型
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,                //对应第二级子频道名称
    override val detailUrl: String,              //Webview跳转url
    override val images: List<String>,           //图片地址数组
    override val timestamp: Long,                //资讯生产日期时间
    override val shareUrl: String,               //分享链接
    val hotNumber: Int,                 //热度值
    val brief: String,
    val hotTag: String
) : NewsBean(
    id,
    title,
    abstract,
    source,
    NewsBean.NewsSource.HOT_NEWS,
    displayType,
    channelType,
    newsTab,
    emptyList(),
    0,
    0,
    detailUrl,
    images,
    timestamp,
    shareUrl,
    ""
), Parcelable {

    /**
     * Matches only another HotNewsBean whose 14 constructor values are all equal; the fixed
     * NewsBean arguments are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is HotNewsBean) {
            if (id == other.id
                && title == other.title
                && abstract == other.abstract
                && source == other.source
                && displayType == other.displayType
                && channelType == other.channelType
                && newsTab == other.newsTab
                && detailUrl == other.detailUrl
                && images == other.images
                && timestamp == other.timestamp
                && shareUrl == other.shareUrl
                && hotNumber == other.hotNumber
                && brief == other.brief
                && hotTag == other.hotTag
            ) return true
        }
        return false
    }

    /**
     * Uses the same fields as equals, so equal beans give equal hashes; the 31-multiplier chain
     * wraps on Int overflow without error.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + abstract.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + displayType.hashCode()
        result = 31 * result + channelType.hashCode()
        result = 31 * result + newsTab.hashCode()
        result = 31 * result + detailUrl.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + shareUrl.hashCode()
        result = 31 * result + hotNumber
        result = 31 * result + brief.hashCode()
        result = 31 * result + hotTag.hashCode()
        return result
    }

    override fun toString(): String {
        return "HotNewsBean(id=$id, title=$title, abstract=$abstract, source=$source, displayType=$displayType, channelType=$channelType, newsTab=$newsTab, detailUrl=$detailUrl, images=$images, timestamp=$timestamp, shareUrl=$shareUrl, hotNumber=$hotNumber, brief=$brief, hotTag=$hotTag)"
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; displayType is a
     * var, so its current value is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.abstract)
        dest.writeString(this.source)
        dest.writeString(this.displayType.name)
        dest.writeString(this.channelType.name)
        dest.writeString(this.newsTab)
        dest.writeString(this.detailUrl)
        dest.writeStringList(this.images)
        dest.writeLong(this.timestamp)
        dest.writeString(this.shareUrl)
        dest.writeInt(this.hotNumber)
        dest.writeString(this.brief)
        dest.writeString(this.hotTag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotNewsBean> = object : Parcelable.Creator<HotNewsBean> {
            override fun createFromParcel(source: Parcel): HotNewsBean {
                // A null string reads back as "", but for the two enums valueOf("") throws
                // IllegalArgumentException, as it does for any name that is not a constant; a
                // missing image list becomes empty.
                return HotNewsBean(
                    source.readString()
                        ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.readString() ?: "",
                    BaseBean.DisplayType.valueOf(source.readString() ?: ""),
                    TabBean.ChannelType.valueOf(source.readString() ?: ""),
                    source.readString() ?: "",
                    source.readString() ?: "",
                    source.createStringArrayList() ?: emptyList(),
                    source.readLong(),
                    source.readString() ?: "",
                    source.readInt(),
                    source.readString() ?: "",
                    source.readString() ?: ""
                )
            }

            // Needed by Parcelable.Creator for typed arrays; every slot starts null.
            override fun newArray(size: Int): Array<HotNewsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
