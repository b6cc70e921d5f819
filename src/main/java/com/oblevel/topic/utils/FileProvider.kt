/*
 * Subclasses androidx FileProvider unchanged; @Keep asks code shrinkers to keep it.
 */
package com.oblevel.topic.utils

import androidx.annotation.Keep

@Keep
class FileProvider : androidx.core.content.FileProvider()
