/*
 * Wraps a list of strings, and @Keep stops it being stripped or renamed.
 */
package com.oblevel.topic.ui.settings

import androidx.annotation.Keep

@Keep
data class NickNameList(
    val list: List<String>
)
