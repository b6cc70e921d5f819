/*
 * Records that an article's read reward was claimed by inserting a history row for articleId
 * inside a Room transaction on the DAO's database.
 */
package app.userinfo

import androidx.room.withTransaction
import app.data.dao.ReadRewardHistoryDaoImpl
import app.data.dao.ReadRewardHistoryInsertFunction
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity

class ReadRewardSaveLambda(
    private val owner: ReadRewardViewModel,
    private val articleId: String
) {
    suspend fun invoke() {
        // The cast to the implementation is what exposes the database that withTransaction needs.
        val dao = owner.store.value.cacheHolder.value.readRewardHistoryDao.value as ReadRewardHistoryDaoImpl
        val entity = ReadRewardHistoryEntity(articleId = articleId)
        dao.database.withTransaction {
            ReadRewardHistoryInsertFunction(dao, entity).invoke()
        }
    }
}
