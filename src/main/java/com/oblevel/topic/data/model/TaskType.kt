/*
 * Constant names must match the JSON strings exactly; unknown strings decode to null.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
enum class TaskType {
    newuser,
    bind,
    page,
    video,
    status,
    keyword,
    appdownload,
    appopen,
    appscore,
    newsextra,
    share
}
