/*
 * Opens the analytics.db SQLite database at version 1 and creates the analytics_event table, with
 * id, data text and priority columns, on first use.
 */
package app.analytics.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AnalyticsDbHelper(context: Context) : SQLiteOpenHelper(context, "analytics.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        try {
            // A null database skips creation, and IF NOT EXISTS lets a repeated run pass.
            db?.execSQL("CREATE TABLE IF NOT EXISTS analytics_event(id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, priority INTEGER);")
        } catch (e: Exception) {
            // table creation errors are ignored
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
