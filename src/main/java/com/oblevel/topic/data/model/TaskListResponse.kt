/*
 * Gson-decoded task reply; topicList is null when its key is absent.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class TaskListResponse(
    val code: Int = -1,
    val msg: String = "",
    val topicList: List<TaskItem>?
)
