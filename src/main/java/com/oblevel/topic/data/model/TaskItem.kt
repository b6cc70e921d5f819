/*
 * Holds a task entry as Gson-mapped data classes, where TaskItem nests a Config whose optional
 * appList and readList hold App and ReadExtra entries. Several fields are var, so after parsing
 * these lists, the remaining gold, an app's status and mission id, and a read entry's finish flag
 * can still be changed.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming these fields, because Gson matches JSON keys to field
 * names by reflection; the JSON key remainLasttime fills lastCompleteTime.
 */
@Keep
data class TaskItem(
    val topicId: String,
    val name: String,
    val type: String,
    val topicType: String,
    val config: Config,
    val finish: Boolean,
    val remainCount: Int?,
    @SerializedName("remainLasttime")
    val lastCompleteTime: Int,
) {
    /**
     * Here the JSON key desc fills subTitle.
     */
    @Keep
    data class Config(
        @SerializedName("tips")
        val tips: String?,
        @SerializedName("desc")
        val subTitle: String?,
        val buttonText1: String?,
        val buttonText2: String?,
        val taskPeriod: Int,
        val taskNext: Int,
        val taskExpire: Int,
        val taskCount: Int?,
        val taskType: String,
        val taskGold: Int,
        val source: String?,
        val slot: String?,
        val schema: String?,
        val taskRelate: String?,
        val hotWords: List<String>?,
        val remainHotWords: List<String>?,
        var appList: MutableList<App>?,
        val readCount: Int?,
        var remainGold: Int?,
        val remainRead: Int?,
        var readList: MutableList<ReadExtra>?,
    )

    @Keep
    data class App(
        var status: Int,
        var missionId: String?,
        val md5: String,
        val appName: String,
        val packageName: String,
        val schema: String?,
        val desc: String,
        val appid: String,
        val icon: String,
        val gold: Int,
        val tips: String,
        val reportType: Int,
    )

    @Keep
    data class ReadExtra(
        val topicId: String,
        val readCount: Int,
        val taskGold: Int,
        val status: Int,
        var finish: Boolean,
    )
}
