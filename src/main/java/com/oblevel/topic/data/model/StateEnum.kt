/*
 * Names six states as constants; this enum attaches no data or ordering rules.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
enum class StateEnum {
    AUROQUERY,
    CHECKQUERY,
    DOWNLOAD,
    DONE,
    FAIL,
    EMPTY
}
