/*
 * Room DAO for the logged-in user. saveUser empties logged_in_user before inserting, in one
 * transaction, so a failed insert rolls back the delete.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.oblevel.topic.data.bean.LoggedInUser

@Dao
abstract class UserDao {
    @Insert
    abstract suspend fun insert(user: LoggedInUser)
    @Query("DELETE FROM logged_in_user")
    abstract suspend fun deleteAll()
     @Transaction
    open suspend fun saveUser(user: LoggedInUser) {
        // Only one logged-in user is kept
        deleteAll()
        insert(user)
    }

}
