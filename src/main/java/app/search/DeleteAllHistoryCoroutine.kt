/*
 * Clears stored search history by running a clear task against the DAO's database inside a write
 * transaction.
 */
package app.search

import androidx.room.CoroutinesRoom
import app.data.dao.SearchDatabase
import app.data.dao.SearchHistoryClearTask

class DeleteAllHistoryCoroutine(private val viewModel: SearchViewModel) {
    suspend fun invoke() {
        val dao = viewModel.dao as SearchDatabase
        CoroutinesRoom.execute(dao.__db, true, SearchHistoryClearTask(dao))
    }
}
