/*
 * The news backend's token reply: status, message, token and appid.
 */
package com.oblevel.sdk.news.data.model.oblevel

data class OblevelNewsTokenResponse(val code: Int, val msg: String?, val token: String?, val appid: String?)
