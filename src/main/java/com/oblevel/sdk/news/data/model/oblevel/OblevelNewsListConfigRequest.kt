package com.oblevel.sdk.news.data.model.oblevel

/**
 * Asks the news backend for the channel config of the app.
 */
data class OblevelNewsListConfigRequest(val appid: String, val userId: String)
