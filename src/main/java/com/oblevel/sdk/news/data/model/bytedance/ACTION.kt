/*
 * Event names sent as string values; the two end events send "over" strings rather than their
 * entry names.
 */
package com.oblevel.sdk.news.data.model.bytedance

@Suppress("unused", "EnumEntryName")
enum class ACTION(val value: String) {
    CLICK("click"),
    STAY("stay"),
    VIDEO_PLAY("video_play"),
    VIDEO_AUTO_PLAY("video_auto_play"),
    VIDEO_END("video_over"),
    VIDEO_AUTO_END("video_auto_over"),
    READ("read"),
    SHARE("share")
}
