/*
 * Base ad item for the feed. It passes the shared fields up to BaseBean and adds a slot id, an ad
 * source and open lifecycle hooks with empty bodies.
 */
package com.oblevel.sdk.news.data.bean

open class AdBean(
    override val id: String,
    open val slotId: String,
    override val displayType: BaseBean.DisplayType,
    override val channelType: TabBean.ChannelType,
    override val newsTab: String,
    override val dislikeReasonList: List<String> = emptyList(),
    open val adSource: AdSource,
) : BaseBean(id, displayType, channelType, newsTab, dislikeReasonList) {
    /**
     * Each value carries the string that ad reports send as the source.
     */
    enum class AdSource(val value: String) {
        BYTEDANCE("toutiao"),
        FENVEZO("fenvezo"),
        GROMORE("gromore"),
        SELF("self")
    }

    fun onDislike(reason: String?) {}

    open fun onDestroy() {}

    open fun onResume() {}
}
