package com.oblevel.topic.ui.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.UserRepository
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.data.model.FavoriteItem
import com.oblevel.topic.data.model.OblevelTopicRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The server's favourites, paged by cursor (the last id of the page before); favorites holds all rows loaded so far. */
class FavoriteViewModel : ViewModel() {
    val favorites = MutableLiveData<List<BookmarkEntity>>()
    var cursor: Long? = null
    private var hasMore = true
    private val loaded = ArrayList<BookmarkEntity>()

    private val service get() = UserRepository.getInstance().service

    /** A null cursor loads from the start again. */
    fun loadFavorites(token: String, size: Int, cursor: Long?) {
        if (cursor != null && !hasMore) return
        viewModelScope.launch(Dispatchers.IO) {
            val page = try {
                service.getFavoriteList(OblevelTopicRequest.createSigned(token = token, last = size.toLong(), cursor = cursor ?: 0L))
                    .body()?.takeIf { it.code == 0 }?.result
            } catch (e: Exception) {
                null
            }
            val list = page?.list.orEmpty().map { it.toEntity() }
            withContext(Dispatchers.Main) {
                if (cursor == null && page != null) loaded.clear()
                if (page != null) {
                    loaded.addAll(list)
                    hasMore = list.size >= size && page.lastId != null
                    this@FavoriteViewModel.cursor = page.lastId?.toLongOrNull()
                }
                favorites.postValue(ArrayList(loaded))
            }
        }
    }

    /** Deletes the given ids, or every favourite when all is set. */
    fun deleteFavorites(token: String, ids: List<String>?, items: List<BookmarkEntity>?, all: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = if (all != null) OblevelTopicRequest.createSigned(token = token, type = "all")
            else OblevelTopicRequest.createSigned(token = token, content = ids.orEmpty().joinToString(","))
            val ok = try { service.deleteFavorite(request).body()?.code == 0 } catch (e: Exception) { false }
            if (!ok) return@launch
            withContext(Dispatchers.Main) {
                if (all != null) loaded.clear() else loaded.removeAll { it.id in ids.orEmpty() }
                favorites.postValue(ArrayList(loaded))
            }
        }
    }
}

/** A favourite from the server as the bookmark row the lists and the reader show (no user id). */
fun FavoriteItem.toEntity() =
    BookmarkEntity(id, "", createTime, source, abstract, images, url, shareUrl, newsTitle, isVideo)
