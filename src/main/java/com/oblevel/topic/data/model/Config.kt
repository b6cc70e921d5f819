/*
 * Holds a gold amount with start and end day counts, and writes them into a Parcel so they can
 * pass between Android components.
 */
package com.oblevel.topic.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Config(
    val gold: Int,
    val startDays: Int,
    val endDays: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order gold, startDays, endDays; ConfigCreator reads three ints back
     * by position, so both orders must match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gold)
        parcel.writeInt(startDays)
        parcel.writeInt(endDays)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = ConfigCreator()
    }
}
