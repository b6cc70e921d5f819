package app.data.dao

import androidx.room.Dao

/**
 * The visit_history table; its queries come with the history screen.
 */
@Dao
interface VisitHistoryDao
