/*
 * Rebuilds a Config from a Parcel and makes empty typed arrays for Android's Parcelable machinery.
 */
package com.oblevel.topic.data.model

import android.os.Parcel
import android.os.Parcelable

class ConfigCreator : Parcelable.Creator<Config> {
    override fun createFromParcel(source: Parcel): Config {
        // The order gold, startDays, endDays matches the order in Config.writeToParcel.
        return Config(
            source.readInt(),
            source.readInt(),
            source.readInt()
        )
    }

    override fun newArray(size: Int): Array<Config?> {
        return arrayOfNulls(size)
    }

}
