/*
 * Response model that pairs a status code and message with a reward configuration, user info and
 * an optional friend list. Only RewardConfig can go into a Parcel: writeToParcel writes its fields
 * in a fixed order, and CREATOR reads them back in that same order. Its Config list is written as
 * a count followed by each element, and Config handles its own reading and writing.
 */
package com.oblevel.topic.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InviteInfoResponse(
    val code: Int,
    val msg: String,
    val rewardConfig: RewardConfig,
    val userInfo: UserInfo,
    val friendsList: List<Friend>?
) {
    @Keep
    data class RewardConfig(
        val stage: String,
        val lastStage: String?,
        val startDate: String,

        val endDate: String,
        val limitDays: Int,
        val readDaily: Int,
        val reward: Int,
        val list: List<Config>
    ): Parcelable {
        /**
         * Fields are read in exactly the order writeToParcel writes them, so a change to the order
         * in one place must be made in the other.
         */
        companion object CREATOR : Parcelable.Creator<RewardConfig> {
            override fun createFromParcel(source: Parcel): RewardConfig {
                // The !! on stage, startDate and endDate throws if the parcel holds null there;
                // only lastStage may come back as null.
                return RewardConfig(
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt().let {
                        // The count read just before sets how many Config entries are read in
                        // turn. For example, a count of 3 reads three consecutive Config entries.
                        MutableList(it) {
                            Config.CREATOR.createFromParcel(source)
                        }
                    }
                    )
            }

            override fun newArray(size: Int): Array<RewardConfig?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(stage)
            parcel.writeString(lastStage)
            parcel.writeString(startDate)
            parcel.writeString(endDate)
            parcel.writeInt(limitDays)
            parcel.writeInt(readDaily)
            parcel.writeInt(reward)
            // The size goes before the elements so createFromParcel knows how many Config entries
            // to read back.
            parcel.writeInt(list.size)

            list.forEach {
                it.writeToParcel(parcel,0)
            }
        }
    }

    @Keep
    data class Friend(
        val userId: String,
        val nickname: String,
        val inviteGold: Int
    )
}
