package com.oblevel.sdk.news.data.model.oblevel

import com.oblevel.sdk.news.utils.moshi.HasStringValue

/**
 * An ad report for the news backend (adveraction).
 */
data class OblevelAdActionRequest(
    val action: Action,
    val adver: Adver,
    val requestId: String?,
    val userId: String,
    val taskType: ReportResult?
) {
    /**
     * The ad or ad request reported: how many (count), the network's ad id, the slot (tagId), the
     * ad source and the network behind it (subSource), its place in the list (index).
     */
    data class Adver(
        val count: Int? = null,
        val adId: String? = null,
        val tagId: String? = null,
        val source: String? = null,
        val subSource: String? = null,
        val index: Int? = null,
        val type: Type
    )

    enum class Type(override val value: String) : HasStringValue {
        FLOW("flow"),
        NATIVE_AD("native_ad")
    }
}
