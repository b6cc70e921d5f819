/*
 * Host-supplied event sink: an event id plus a map of values, with api defaulting to false.
 */
package com.oblevel.sdk.news.provider

interface AnalyticsProvider {

    fun onEventObject(eventId: String, map: Map<String, Any?>, api: Boolean = false)
}
