/*
 * Playback lifecycle callbacks: start, resume, pause, completion and error, each given the Int
 * source of the video.
 */
package com.oblevel.sdk.news.utils

import androidx.annotation.Keep

@Keep
interface OnVideoListener {

    fun onVideoPlayStart(source: Int)

    fun onVideoPlayResume(source: Int)

    fun onVideoPlayPaused(source: Int)

    fun onVideoPlayCompleted(source: Int)

    fun onVideoPlayError(source: Int)
}
