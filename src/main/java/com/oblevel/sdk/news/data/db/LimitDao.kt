/*
 * Room access to the limit_record table: the two replace-inserts overwrite clashing rows, the
 * ignore-inserts keep existing rows, and the updates change only rows matched by primary key.
 */
package com.oblevel.sdk.news.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
internal abstract class LimitDao {

    /**
     * Each entity is inserted; a row that clashes on a unique key is deleted and replaced, so
     * nothing is removed except what the new list overwrites.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun clearLimits(limitEntityList: List<LimitEntity>)

    /**
     * Returns only rows whose timeInterval is in the list, with the largest interval first.
     */
    @Query("SELECT * FROM limit_record WHERE timeInterval IN (:intervals) ORDER BY timeInterval DESC")
    abstract fun getLimits(intervals: List<Int>): List<LimitEntity>

    /**
     * A clashing row is skipped without error, and the stored row stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertLimit(limitEntity: LimitEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertLimits(limitEntityList: List<LimitEntity>)

    @Update
    abstract fun updateLimit(limitEntity: LimitEntity)

    @Update
    abstract fun updateLimits(limitEntityList: List<LimitEntity>)

}
