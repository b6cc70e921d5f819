package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep
import com.oblevel.sdk.news.data.BytedanceDataSource

/**
 * A batch of dislikes sent to the Toutiao API.
 */
@Keep
data class BytedanceDislikeRequest(val actions: List<Action>) {
    /**
     * One dislike of an item (groupId) or ad (adId) in a category, with the reasons chosen.
     */
    @Keep
    data class Action(
        val category: String,
        val type: Int,
        val group_id: Long,
        val ad_id: Long,
        val reasons: List<String>,
        val filter_id: Long,
        val extra: Long?,
        val filters: Map<String, Boolean>?
    )

    companion object {
        suspend fun doDislikeReport(action: Action): BaseResponse? {
            val params = BytedanceDataSource.signedParams() ?: return null
            return BytedanceDataSource.service.doDislikeReport(params, BytedanceDislikeRequest(listOf(action))).body()
        }
    }
}
