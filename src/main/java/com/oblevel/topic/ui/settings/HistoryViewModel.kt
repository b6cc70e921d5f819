package com.oblevel.topic.ui.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.client.core.data.account.UserRepository
import com.oblevel.topic.data.bean.VisitHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** One answer for the history list; the fragment reads handled and data. */
class HistoryEvent<out T>(val data: T?) {
    var handled = false
}

/** list: a page of visits; refresh: a load ended; action: 1 the selection was deleted, 2 all were cleared. */
data class HistoryUiState(
    val list: HistoryEvent<List<VisitHistoryEntity>>? = null,
    val refresh: HistoryEvent<Boolean>? = null,
    val action: HistoryEvent<Int>? = null
)

/** The visit history kept in the visit_history table, newest first, paged by offset. */
class HistoryViewModel : ViewModel() {
    val uiState = MutableLiveData<HistoryUiState>()

    private val db get() = UserRepository.getInstance().database.openHelper.writableDatabase

    fun loadHistory(offset: Int, size: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = ArrayList<VisitHistoryEntity>()
            db.query(SimpleSQLiteQuery(
                "SELECT id,title,abstract,source,detailUrl,shareUrl,images,isVideo,isAd,ts FROM visit_history ORDER BY ts DESC LIMIT ? OFFSET ?",
                arrayOf<Any>(size, offset))).use { c ->
                while (c.moveToNext()) list += VisitHistoryEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6), c.getInt(7), c.getInt(8), c.getLong(9))
            }
            uiState.postValue(HistoryUiState(list = HistoryEvent(list), refresh = HistoryEvent(true)))
        }
    }

    suspend fun delete(entries: List<VisitHistoryEntity>?) {
        if (entries == null) db.execSQL("DELETE FROM visit_history")
        else entries.forEach { db.execSQL("DELETE FROM visit_history WHERE id = ?", arrayOf<Any>(it.id)) }
        uiState.postValue(HistoryUiState(action = HistoryEvent(if (entries == null) 2 else 1)))
    }
}
