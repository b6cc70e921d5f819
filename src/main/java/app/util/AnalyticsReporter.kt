/*
 * Records analytics events with Umeng and, when asked, hands them to a coroutine for the app's own
 * reporting. Queued rows are read from an AnalyticsStore and sent as a batch through ReportTask.
 * Rows are deleted only after a successful send. The store and user repository are created lazily
 * and shared by all callers.
 */
package app.util

import app.bootstrap.AppContext
import app.data.result.Result2
import app.data.repository.ReportTask
import app.data.repository.UserRepository
import app.analytics.db.AnalyticsStore
import com.google.gson.JsonObject
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import umeng.push.PushState
import java.util.concurrent.atomic.AtomicBoolean

object AnalyticsReporter {
    var reported = AtomicBoolean(false)
    val configLazy = lazy { UserRepository.getInstance() }
    val databaseLazy = lazy {
        val context = AppContext.getInstance()
        // Double-checked locking: the second check inside the lock keeps two racing threads from
        // each creating an AnalyticsStore.
        AnalyticsStore.instance ?: synchronized(AnalyticsStore) {
            AnalyticsStore.instance ?: AnalyticsStore(context).also { AnalyticsStore.instance = it }
        }
    }

    fun trackEvent(eventId: String, params: Map<String, Any>? = null, immediate: Boolean = false, upload: Boolean = true, isPriority: Boolean = false) {
        if (upload) {
            // Params default to an empty map here, and the launch on the IO dispatcher keeps the
            // caller from waiting on storage or network.
            GlobalScope.launch(Dispatchers.IO, block = trackEventCoroutine(eventId, params ?: emptyMap(), immediate, isPriority))
        }
        // Null and empty params both take the id-only Umeng call.
        if (params == null || params.isEmpty()) {
            MobclickAgent.onEvent(PushState.appContext, eventId)
        } else {
            MobclickAgent.onEventObject(PushState.appContext, eventId, params)
        }
    }

    // Uploads once enough events are queued (or when forced); a failed upload is retried until count reaches 3
    suspend fun uploadPending(count: Int, force: Boolean) {
        if (count >= 3) {
            return
        }
        val db = getDatabase()
        val events = db.queryEvents()
        // With 5 queued rows, not forced, and a first row whose third field isn't 1, nothing is
        // sent. Any batch of 10 or more is sent, and so is a batch of 2 whose first row is marked
        // 1.
        if (events.size < 10 && !force && (events.size <= 1 || events[0].third != 1)) {
            return
        }
        if (!uploadEvents()) {
            // Forcing the retry skips the size threshold, so a failure at count 0 tries again at 1
            // and 2, then stops.
            uploadPending(count + 1, true)
            return
        }
        // After a success, it recurses to drain the next batch while the threshold still holds,
        // starting at count 1.
        uploadPending(1, false)
    }

    suspend fun uploadEvents(): Boolean {
        val db = getDatabase()
        val events = db.queryEvents()
        if (events.isEmpty()) {
            return false
        }
        val tasks = ArrayList<JsonObject>()
        for (event in events) {
            val parsed = try {
                // Rows with unparseable JSON are left out of the payload, but their ids remain in
                // eventIds.
                AppContext.gson.fromJson(event.second, JsonObject::class.java)
            } catch (e: Exception) {
                null
            }
            if (parsed != null) {
                tasks.add(parsed)
            }
        }
        // Row ids are joined for the SQL IN clause, so ids 4, 7 and 9 give "4,7,9".
        val eventIds = events.joinToString(",") { it.first.toString() }
        val uploaded = ApiCallHelper.safeCall(
            ReportTask(configLazy.value, tasks),
            "上报失败"
        )
        // Any non-Success result leaves every row in the table for a later attempt.
        if (uploaded !is Result2.Success<*>) {
            return false
        }
        val db2 = getDatabase()
        return try {
            db2.database.delete("analytics_event", "id IN ($eventIds)", null)
            true
        } catch (e: Exception) {
            true
        }
    }

    fun getDatabase(): AnalyticsStore {
        return databaseLazy.value
    }
}
