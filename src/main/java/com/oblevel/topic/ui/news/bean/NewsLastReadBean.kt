/*
 * Holds a last-read news entry (title, URLs, source, flags and image list) on top of the base id,
 * type, position and tab, and moves it through a Parcel. writeToParcel writes twelve values, and
 * NewsLastReadBeanCreator reads them back in the same order. Adding or moving a field means
 * changing both together.
 */
package com.oblevel.topic.ui.news.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.oblevel.sdk.news.data.bean.CustomBaseBean

@Keep
data class NewsLastReadBean(
    val title: String,
    val `abstract`: String,
    val detailUrl: String,
    val shareUrl: String,
    val source: String,
    val isVideo: Boolean,
    val isAd: Boolean,
    val images: MutableList<String>,
    override val id: String,
    override val type: Int,
    override val position: Int,
    override val newsTab: String
) :
    CustomBaseBean(type, position, id, newsTab) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(`abstract`)
        parcel.writeString(detailUrl)
        parcel.writeString(shareUrl)
        parcel.writeString(source)
        parcel.writeInt(if (isVideo) 1 else 0)
        parcel.writeInt(if (isAd) 1 else 0)
        // createStringArrayList reads the list back as an ArrayList, which satisfies the
        // MutableList property. An empty list comes back empty.
        parcel.writeStringList(images)
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeInt(position)
        parcel.writeString(newsTab)
    }

    class NewsLastReadBeanCreator : Parcelable.Creator<NewsLastReadBean> {
        /**
         * Every string read uses !!, so a null string in the parcel throws NullPointerException
         * here instead of producing a bean.
         */
        override fun createFromParcel(parcel: Parcel): NewsLastReadBean = NewsLastReadBean(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<NewsLastReadBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsLastReadBean> = NewsLastReadBeanCreator()
    }
}
