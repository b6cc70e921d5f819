/*
 * Routes app analytics events to the tracker. logEvent only forwards to sendEvent, which passes
 * the event on when the umeng flag is true, its default.
 */
package app.init

import tracking.UmengTracker

/**
 * A common embedded analytics object
 */
object Analytics {
    @JvmStatic
    @JvmOverloads
    fun logEvent(eventId: String, map: Map<String, Any>? = null) {
        sendEvent(eventId, map)
    }

    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventId: String, map: Map<String, Any>? = null, priority: Boolean = false, api: Boolean = true, noSend: Boolean = false, umeng: Boolean = true) {
        if (umeng) UmengTracker.trackEvent(eventId, map)
    }
}
