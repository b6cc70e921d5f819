/*
 * Checks AnalyticsReporter's local queue: trackEvent writes the event to its database
 * asynchronously, where queryEvents returns pairs whose second element holds the event text.
 * uploadEvents then sends the queue to the server, returns true and leaves the database empty.
 */
package app.util

import com.oblevel.topic.testing.TestBackend
import com.oblevel.topic.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsReporterTest {

    @Test
    fun anEventIsQueuedThenUploadedAndDeleted() {
        TestBackend.start()
        AnalyticsReporter.trackEvent("oblevel_test_event", mapOf("action" to "open"))
        // The event is stored off the test thread, so the test waits for the row before reading
        // it.
        awaitMain("the queued event") { AnalyticsReporter.getDatabase().queryEvents().isNotEmpty() }
        val queued = AnalyticsReporter.getDatabase().queryEvents()
        assertTrue(queued.single().second.contains("oblevel_test_event"))

        assertTrue(runBlocking { AnalyticsReporter.uploadEvents() })
        assertEquals(emptyList<Any>(), AnalyticsReporter.getDatabase().queryEvents())
    }
}
