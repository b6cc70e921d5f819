/*
 * Load states of a list, from normal display through refresh and load-more to failure, no more
 * data or no data.
 */
package com.oblevel.sdk.news.view.recyclerview

internal enum class LoadStatus {

    STATUS_NORMAL, //正常显示
    STATUS_REFRESHING, //正在刷新，加入中进度条
    STATUS_LOADING_MORE, //正在加载，加入Footer，中间一个进度条，底部显示正在加载
    STATUS_LOAD_FAILED, //加载失败，Footer显示为"加载失败，请重试"的提示
    STATUS_NO_MORE_DATA, //没有更多数据了，显示没有更多了的提示
    STATUS_NO_DATA
}
