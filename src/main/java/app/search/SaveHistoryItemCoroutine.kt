/*
 * Records a search term in history. It builds an entity stamped with the current time and inserts
 * it in a Room transaction. Because delay is cancellable, cancelling within that second saves
 * nothing.
 */
package app.search

import androidx.room.withTransaction
import app.data.dao.SearchDatabase
import app.data.dao.SearchHistoryInsertFunction
import com.oblevel.topic.data.bean.SearchHistoryEntity
import kotlinx.coroutines.delay

class SaveHistoryItemCoroutine(private val viewModel: SearchViewModel, private val content: String) {
    suspend fun invoke() {
        // Waits a second before the search is recorded in the history
        delay(1000L)
        val dao = viewModel.dao
        val entity = SearchHistoryEntity(null, content, System.currentTimeMillis())
        val impl = dao as SearchDatabase
        impl.__db.withTransaction(SearchHistoryInsertFunction(impl, entity) as suspend () -> Unit)
    }
}
