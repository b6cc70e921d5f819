package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep

/**
 * The Toutiao items shown in a category, with when each was shown (seconds).
 */
@Keep
data class BytedanceShowReportRequest(val category: String, val events: List<Param>) {
    @Keep
    data class Param(val group_id: Long, val time: Long)

    companion object {
        fun generateRequest(category: String, params: List<Param>) = BytedanceShowReportRequest(category, params)
    }
}
