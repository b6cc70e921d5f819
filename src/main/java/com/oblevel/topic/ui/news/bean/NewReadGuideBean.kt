/*
 * Carries a news-list item with a gold count, writes it into a Parcel and rebuilds it through the
 * CREATOR field. writeToParcel and createFromParcel must handle the six values in the same order
 * and with the same types, because the Parcel stores no field names.
 */
package com.oblevel.topic.ui.news.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.oblevel.sdk.news.data.bean.CustomBaseBean

@Keep
data class NewReadGuideBean(
    val gold: Int,
    override val id: String,
    override val type: Int,
    override val position: Int,
    override val newsTab: String,
    override val showLastItemDivider: Boolean = false
) : CustomBaseBean(type, position, id, newsTab, showLastItemDivider) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gold)
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeInt(position)
        parcel.writeString(newsTab)
        // The Boolean is stored as an int, 1 or 0, and the creator treats any nonzero int as true.
        parcel.writeInt(if (showLastItemDivider) 1 else 0)
    }

    class NewReadGuideBeanCreator : Parcelable.Creator<NewReadGuideBean> {
        override fun createFromParcel(parcel: Parcel): NewReadGuideBean = NewReadGuideBean(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<NewReadGuideBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewReadGuideBean> = NewReadGuideBeanCreator()
    }
}
