package com.oblevel.sdk.news.data.model.oblevel

/**
 * Asks the news backend for a content source's token.
 */
data class OblevelTokenRequest(val appid: String, val userId: String, val source: String)
