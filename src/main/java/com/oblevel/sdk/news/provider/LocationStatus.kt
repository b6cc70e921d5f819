/*
 * States of a location lookup, with ACTIVITY_SUCCESS for a fix the host Activity already holds.
 */
package com.oblevel.sdk.news.provider

internal enum class LocationStatus {

    /**
     * 初始
     */
    INIT,

    /**
     * 定位中
     */
    POSITIONING,

    /**
     * 成功
     */
    SUCCESS,

    /**
     * 宿主Activity已定位
     */
    ACTIVITY_SUCCESS,

    /**
     * 失败
     */
    FAILED
}
