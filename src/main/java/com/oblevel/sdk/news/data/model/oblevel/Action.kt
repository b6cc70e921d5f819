package com.oblevel.sdk.news.data.model.oblevel

import com.oblevel.sdk.news.utils.moshi.HasStringValue

/**
 * What a news or ad report tells: shown, clicked, requested, read.
 */
enum class Action(override val value: String) : HasStringValue {
    SHOW("show"),
    CLICK("click"),
    APPLY("apply"),
    READ("read")
}
