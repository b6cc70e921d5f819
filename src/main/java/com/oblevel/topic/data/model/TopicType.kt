/*
 * When read by Gson, lowercase constants match by name and unmatched strings become null.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
enum class TopicType {
    newuser,
    daily,
    background,
}
