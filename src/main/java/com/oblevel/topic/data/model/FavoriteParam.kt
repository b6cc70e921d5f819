/*
 * Describes one favorite entry, where only the abstract may be null; @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep
import com.oblevel.sdk.news.utils.toStringX

@Keep
data class FavoriteParam(
    val abstract: String?,
    val images: String,
    val isVideo: Int,
    val newsTitle: String,
    val shareUrl: String,
    val source: String,
    val url: String
) {
    /**
     * Joins each field's toStringX result in declaration order with no separator, so the field
     * boundaries cannot be told apart in the output.
     */
    override fun toString(): String {
        return abstract.toStringX() + images.toStringX() + isVideo.toStringX() + newsTitle.toStringX() + shareUrl.toStringX() + source.toStringX() + url.toStringX()
    }
}
