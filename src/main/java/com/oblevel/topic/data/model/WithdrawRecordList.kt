/*
 * Gson model of one page of withdraw records, holding a status code, message, finish flag and a
 * list of WithdrawRecord entries.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WithdrawRecordList(
    val code: Int = -1,
    val msg: String = "",
    val finish: Boolean = false,
    val list: List<WithdrawRecord>
) {
    /**
     * The JSON key method fills cashMethod; remark and messageInfo may be null.
     */
    @Keep
    data class WithdrawRecord(
        val id: Long,
        val cash: Int,
        @SerializedName("method")
        val cashMethod: String,
        val applyTime: Long,
        val stage: String,
        val stageFlag: Int,
        val remark: String? = null,
        val messageInfo: MessageInfo?
    )
}
