/*
 * Subclasses the androidx FileProvider with no changes; @Keep stops shrinking from removing or
 * renaming it.
 */
package com.oblevel.sdk.news.utils

import androidx.annotation.Keep

@Keep
internal class FileProvider : androidx.core.content.FileProvider()
