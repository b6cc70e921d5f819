/*
 * Parses a Toutiao video lookup: the shared ret, msg and req_id fields, plus data holding the
 * duration and one entry per definition with its main URL.
 */
package com.oblevel.sdk.news.data.model.bytedance

import androidx.annotation.Keep

/**
 * The play addresses of a Toutiao video.
 */
@Keep
class BytedanceVideoResponse(ret: Int = -1, msg: String?, req_id: String?, val data: Data?) : BaseResponse(ret, msg, req_id) {
    @Keep
    data class Data(val video_id: String?, val video_duration: Int?, val video_list: List<Video>?)

    @Keep
    data class Video(val definition: String?, val main_url: String?)
}
