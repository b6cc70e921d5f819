/*
 * Reads the highest-priority events back from the analytics database as (id, data, priority)
 * triples. The store opens one writable handle through the helper when it is built, so the table
 * exists before any query runs. The companion holds the table and column names and a volatile
 * instance slot for callers to share; nothing in this class assigns that slot.
 */
package app.analytics.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class AnalyticsStore(context: Context) {
    /**
     * Opening the writable database here runs the helper's onCreate on first use, so building the
     * store does disk work.
     */
    val database: SQLiteDatabase = AnalyticsDbHelper(context).writableDatabase

    // Reads up to 10 events, highest priority first; on a read error the events read so far are returned.
    fun queryEvents(): List<Triple<Int, String, Int>> {
        val list = mutableListOf<Triple<Int, String, Int>>()
        var cursor: Cursor? = null
        try {
            // The query is distinct and unfiltered, sorted by priority descending and limited to
            // 10 rows; rows with equal priority come back in no set order.
            cursor = database.query(
                true, // distinct
                Companion.TABLE_NAME,
                arrayOf(Companion.COLUMN_ID, Companion.COLUMN_DATA, Companion.COLUMN_PRIORITY),
                null,
                null,
                null,
                null,
                "${Companion.COLUMN_PRIORITY} DESC",
                10.toString(),
                null // cancellation signal
            )
            while (cursor.moveToNext()) {
                val idIndex = cursor.getColumnIndex(Companion.COLUMN_ID)
                val idObj = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)
                val dataIndex = cursor.getColumnIndex(Companion.COLUMN_DATA)
                val dataObj = if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex)
                val priorityIndex = cursor.getColumnIndex(Companion.COLUMN_PRIORITY)
                val priorityObj = if (cursor.isNull(priorityIndex)) null else cursor.getInt(priorityIndex)
                // Rows with any null column are skipped, so fewer than 10 triples can come back
                // even when the table holds more.
                if (idObj != null && dataObj != null && priorityObj != null) {
                    list.add(Triple(idObj, dataObj, priorityObj))
                }
            }
        } catch (e: Exception) {
            // keep the events read so far
        } finally {
            // Closing in finally releases the cursor even when reading stops on an exception.
            cursor?.close()
        }
        return list
    }


    companion object {
        private const val TABLE_NAME = "analytics_event"
        private const val COLUMN_ID = "id"
        private const val COLUMN_DATA = "data"
        private const val COLUMN_PRIORITY = "priority"

        @JvmField
        @Volatile
        var instance: AnalyticsStore? = null
    }
}
