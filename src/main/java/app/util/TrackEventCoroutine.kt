/*
 * Builds a coroutine body that stores one event row in analytics_event: a JSON object with
 * eventId, params and a timestamp in seconds, plus the priority flag. It then starts an upload
 * only when AnalyticsReporter.reported was false. That flag is set here and cleared by
 * resetFlagCoroutine once uploadPending returns.
 */
package app.util

import android.content.ContentValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Stores an analytics event and, unless [skipThrottle] is set or an upload is already running, starts an upload.
 */
fun trackEventCoroutine(eventId: String, params: Map<String, Any>, priority: Boolean, skipThrottle: Boolean): suspend CoroutineScope.() -> Unit = track@{
    try {
        val values = ContentValues()
        val jSONObject = JSONObject()
        jSONObject.put("eventId", eventId)
        jSONObject.put("map", params)
        jSONObject.put("ts", (System.currentTimeMillis() / 1000))
        values.put("data", jSONObject.toString())
        values.put("priority", priority)
        // Insert errors are swallowed, so a lost event still reaches the upload check below.
        AnalyticsReporter.getDatabase().database.insert("analytics_event", null, values)
    } catch (e: Exception) {
    }
    if (skipThrottle) {
        return@track
    }
    // getAndSet makes the check and the claim of the flag one atomic step, so concurrent callers
    // cannot both launch an upload.
    if (AnalyticsReporter.reported.getAndSet(true)) {
        return@track
    }
    synchronized(AnalyticsReporter) {
        GlobalScope.launch(Dispatchers.IO, block = resetFlagCoroutine(priority))
    }
}
