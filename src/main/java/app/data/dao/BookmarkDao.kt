package app.data.dao

import androidx.room.Dao

/**
 * The bookmarks table; its queries come with the favourites screen.
 */
@Dao
interface BookmarkDao
