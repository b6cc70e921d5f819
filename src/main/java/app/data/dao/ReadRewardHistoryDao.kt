/*
 * Room DAO that keeps one read_reward_history row per url with a visit count. recordVisit does the
 * lookup and then the insert or update inside one transaction.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity

@Dao
abstract class ReadRewardHistoryDao {
    @Insert
    abstract suspend fun insert(e: ReadRewardHistoryEntity)

    @Query("SELECT * FROM read_reward_history WHERE url = :url")
    abstract suspend fun findByUrl(url: String) : ReadRewardHistoryEntity?
    @Update
    abstract suspend fun update(e: ReadRewardHistoryEntity)

    // Inserts a new entry, or increments the count of the existing one for the same url
    @Transaction
    open suspend fun recordVisit(e: ReadRewardHistoryEntity){
        val old = findByUrl(e.url)
        if(old==null)insert(e)
        else {
            // Only the stored row's count changes, and the other fields of e are dropped; for
            // example, a count of 3 becomes 4.
            val n = old.copy(count = old.count+1)
            update(n)
        }
    }

}
