package com.oblevel.sdk.news.ui.share

import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.hashString

/**
 * The text's hex digest by algorithm (MD5, SHA-1 ...).
 */
fun String.digest(algorithm: String): String = hashString(this, algorithm)

/**
 * An object's JSON fields as a map, for a form request.
 */
fun Any.jsonToMap(): HashMap<String, Any> {
    @Suppress("UNCHECKED_CAST")
    val map = SdkAppInstance.moshi.adapter(javaClass).toJsonValue(this) as Map<String, Any>
    return HashMap(map)
}
