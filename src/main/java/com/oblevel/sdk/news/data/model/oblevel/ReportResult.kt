package com.oblevel.sdk.news.data.model.oblevel

import com.oblevel.sdk.news.utils.moshi.HasStringValue

/**
 * How a request for news or ads ended.
 */
enum class ReportResult(override val value: String) : HasStringValue {
    SUCCESS("success"),
    FAIL("fail")
}
