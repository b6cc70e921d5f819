/*
 * Holds ret, msg and req_id, and a JSON object without ret yields a ret of -1.
 */
package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public open class BaseResponse(
    public val ret: Int = -1,
    public val msg: String?,
    public val req_id: String?,
)
