/*
 * Room DAO for search terms, where each row is matched by its content text. saveHistory stamps a
 * term with the current time and passes it to saveByContent. saveByContent inserts a new term, or
 * rewrites the matching row so a repeated search refreshes ts instead of adding a duplicate. clean
 * later trims the table by ts.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblevel.topic.data.bean.SearchHistoryEntity

@Dao
abstract class SearchHistoryDao {
    @Insert
    abstract suspend fun insert(e: SearchHistoryEntity)

    @Update
    abstract suspend fun update(e: SearchHistoryEntity)

    @Query("SELECT id,content,ts FROM search_history WHERE content = :content")
    abstract suspend fun findByContent(content: String?) : SearchHistoryEntity?

    // Inserts a new entry, or overwrites the existing one with the same content
    /** Keeps the newest [keep] terms (0 clears all). */
    @Query("DELETE FROM search_history WHERE id NOT IN (SELECT id FROM search_history ORDER BY ts DESC LIMIT :keep)")
    abstract suspend fun clean(keep: Int = 10)

    open suspend fun saveHistory(content: String) = saveByContent(SearchHistoryEntity(null, content, System.currentTimeMillis()))

    @Transaction
    open suspend fun saveByContent(e: SearchHistoryEntity){
        val old = findByContent(e.content)
        if(old==null)insert(e)
        else {
            // Reusing old.id lets @Update target the existing row, because e arrives from
            // saveHistory with a null id.
            val n = e.copy(id = old.id)
            update(n)
        }
    }

}
