/*
 * An open, parcelable news item with id, title, optional abstract, source, detail and share links
 * and image list; isVideo and isAd default to false.
 */
package com.oblevel.sdk.news.data.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
open class SimpleNewsBean(
    val id: String,
    val title: String,
    val `abstract`: String?,
    val source: String,
    val detailUrl: String,
    val shareUrl: String,
    val images: List<String>,
    val isVideo: Boolean = false,
    val isAd: Boolean = false
) : Parcelable
