/*
 * Exposes the search history DAO, built on first access from the app-wide database instance and
 * reused after that.
 */
package app.search

import androidx.lifecycle.ViewModel
import app.bootstrap.AppContext
import app.data.dao.SearchDatabase
import app.data.dao.SearchHistoryDao
import com.oblevel.topic.data.database.OblevelTopicDatabase
import com.oblevel.topic.data.database.OblevelTopicDatabase_Impl

class SearchViewModel : ViewModel() {
    private val daoLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val impl = OblevelTopicDatabase.getInstance(AppContext.appContext) as OblevelTopicDatabase_Impl
        // The DAO is created once per database, under the database's lock
        impl.historyDao ?: synchronized(impl) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a DAO.
            if (impl.historyDao == null) {
                impl.historyDao = SearchDatabase(impl)
            }
            impl.historyDao
        }
    }

    val dao: SearchHistoryDao
        get() = daoLazy.value
}
