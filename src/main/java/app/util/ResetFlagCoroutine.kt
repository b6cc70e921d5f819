package app.util

import kotlinx.coroutines.CoroutineScope

/**
 * Uploads the pending events and clears the running flag afterwards.
 */
fun resetFlagCoroutine(priority: Boolean): suspend CoroutineScope.() -> Unit = {
    AnalyticsReporter.uploadPending(1, priority)
    AnalyticsReporter.reported.set(false)
}
