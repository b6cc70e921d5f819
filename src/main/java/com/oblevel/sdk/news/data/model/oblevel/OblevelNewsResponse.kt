package com.oblevel.sdk.news.data.model.oblevel

import com.oblevel.sdk.news.data.model.baidu.BaiduResponse

/**
 * A page of Baidu news fetched through the news backend (baidunews).
 */
data class OblevelNewsResponse(val code: Int, val msg: String?, val newsData: BaiduResponse?)
