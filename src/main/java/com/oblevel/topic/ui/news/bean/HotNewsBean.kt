/*
 * Parcelable news item that passes the shared id, type, position and tab fields up to
 * CustomBaseBean and adds headline data. writeToParcel and CREATOR must handle the fields in the
 * same order, because a Parcel is read back by position.
 */
package com.oblevel.topic.ui.news.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.oblevel.sdk.news.data.bean.CustomBaseBean

@Keep
data class HotNewsBean(
    override val id: String,
    override val type: Int,
    override val position: Int,
    override val newsTab: String,
    val timestamp: Int,
    val title: String,
    val brief: String?,
    val source: String,
    val schema: String,
    val img: String,
    val isTop: Int,
    val isFirst: Boolean = false
) : CustomBaseBean(type, position, id, newsTab) {

    /**
     * The write order is the contract with createFromParcel; adding or reordering a field needs
     * the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeInt(position)
        parcel.writeString(newsTab)
        parcel.writeInt(timestamp)
        parcel.writeString(title)
        parcel.writeString(brief)
        parcel.writeString(source)
        parcel.writeString(schema)
        parcel.writeString(img)
        parcel.writeInt(isTop)
        // The flag travels as an int: true is written as 1 and false as 0, and reading turns any
        // non-zero back into true.
        parcel.writeInt(if (isFirst) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HotNewsBean> {
        override fun createFromParcel(parcel: Parcel): HotNewsBean {
            // Reads in constructor order, which matches the write order; only brief may be null,
            // and every other string is asserted non-null.
            return HotNewsBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        /**
         * Used to allocate arrays of this type; every entry starts as null.
         */
        override fun newArray(size: Int): Array<HotNewsBean?> {
            return arrayOfNulls(size)
        }
    }

}
