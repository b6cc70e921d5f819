/*
 * Host supplies location info later, through the callback, as a nullable string.
 */
package com.oblevel.sdk.news.provider

interface LocationProvider {

    fun getLocationInfo(callback: ResultCallback)
}
