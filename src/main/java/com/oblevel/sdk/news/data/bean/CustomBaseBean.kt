package com.oblevel.sdk.news.data.bean

import android.os.Parcelable

/**
 * A row the host adds to a channel's list (CustomProvider) at position; type tells the host's
 * view holders apart.
 */
abstract class CustomBaseBean(
    open val type: Int,
    open val position: Int,
    override val id: String,
    override val newsTab: String,
    open val showLastItemDivider: Boolean = false
) : BaseBean(id, DisplayType.NO, TabBean.ChannelType.NEWS, newsTab), Parcelable {
    override fun describeContents(): Int = 0
}
