/*
 * Wraps a status code and message around an optional FavoriteList result.
 */
package com.oblevel.topic.data.model

import androidx.annotation.Keep

@Keep
data class FavoriteResponse(val code: Int, val msg: String, val result: FavoriteList?)
