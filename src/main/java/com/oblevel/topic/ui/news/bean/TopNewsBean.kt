/*
 * Wraps a top-news entry with a timestamp, title, optional brief, source and schema, and writes it
 * into a Parcel with the base fields first. Writing and reading follow the same nine-value order,
 * and a mismatch would shift every later value into the wrong property.
 */
package com.oblevel.topic.ui.news.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.oblevel.sdk.news.data.bean.CustomBaseBean

@Keep
data class TopNewsBean(
    override val id: String,
    override val type: Int,
    override val position: Int,
    override val newsTab: String,
    val timestamp: Int,
    val title: String,
    val brief: String?,
    val source: String,
    val schema: String,
) : CustomBaseBean(type, position, id, newsTab) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeInt(position)
        parcel.writeString(newsTab)
        parcel.writeInt(timestamp)
        parcel.writeString(title)
        // brief may be null. writeString records the null, and the matching readString, which has
        // no !!, returns it unchanged.
        parcel.writeString(brief)
        parcel.writeString(source)
        parcel.writeString(schema)
    }

    class TopNewsBeanCreator : Parcelable.Creator<TopNewsBean> {
        override fun createFromParcel(parcel: Parcel): TopNewsBean = TopNewsBean(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<TopNewsBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopNewsBean> = TopNewsBeanCreator()
    }
}
