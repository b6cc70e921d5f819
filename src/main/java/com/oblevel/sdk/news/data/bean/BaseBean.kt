package com.oblevel.sdk.news.data.bean

/**
 * One row of a channel's list: news, an ad or a row the host adds.
 */
open class BaseBean(
    open val id: String,
    open val displayType: DisplayType,
    open val channelType: TabBean.ChannelType,
    open val newsTab: String,
    open val dislikeReasonList: List<String> = emptyList()
) {
    /**
     * Set once the row has been reported shown.
     */
    var showed: Boolean = false

    /**
     * How a row is laid out; value is the layout's number in a list's view types.
     */
    enum class DisplayType {
        NO, SMALL, BIG, THREE, VIDEO, SMALL_VIDEO, EXPRESS_NATIVE_AD, SELF_RENDER_VIDEO_AD,
        VIDEO_SELF_RENDER_VIDEO_AD, CHOOSE_CITY;

        val value: Int
            get() = ordinal
    }
}
