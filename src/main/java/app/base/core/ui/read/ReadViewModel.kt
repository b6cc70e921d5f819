/*
 * Runs the reader's network and database work on the IO dispatcher and reports back through
 * uiState on the main thread. Each post is a fresh ReadViewState with one field set, so observers
 * see only that change. The read reward goes through the account repository. Favourites go through
 * the remote service's signed requests, and the visit record through a raw SQL statement on the
 * account database.
 */
package app.base.core.ui.read

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import app.data.repository.UserRepository as RemoteRepository
import app.data.result.Result2
import app.event.Event
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.data.model.FavoriteParam
import com.oblevel.topic.ui.favorite.toEntity
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.data.model.ReadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** State of the reader: loading, the read reward answer and the favourite state. */
data class ReadViewState(
    val isLoading: Boolean = false,
    val readSuccess: Event<ReadResponse>? = null,
    val readError: Event<String>? = null,
    val favorite: Event<BookmarkEntity?>? = null
)

/** The reader's view model: read reward, favourites, the visit record. */
class ReadViewModel : ViewModel() {
    /**
     * Holds no value until the first post; each post replaces the whole state rather than merging
     * into it.
     */
    val uiState = MutableLiveData<ReadViewState>()

    fun fetchShareInfo(url: String) {}

    fun loadShareInfo(url: String) {}

    /**
     * Writes the visit to visit_history (newest ts first in the history list), then looks the
     * article up in the logged-in user's favourites on the server and posts it when it is there.
     */
    fun loadFavoriteState(bean: SimpleNewsBean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The visit is written before the token check, so logged-out readers are recorded too.
            // Images are stored comma-joined and the flags as 1 or 0. INSERT OR REPLACE lets a
            // conflicting row be overwritten with the new ts.
            UserRepository.getInstance().database.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO visit_history (id,title,abstract,source,detailUrl,shareUrl,images,isVideo,isAd,ts) VALUES (?,?,?,?,?,?,?,?,?,?)",
                arrayOf<Any?>(bean.id, bean.title, bean.abstract, bean.source, bean.detailUrl, bean.shareUrl,
                    bean.images.joinToString(","), if (bean.isVideo) 1 else 0, if (bean.isAd) 1 else 0, System.currentTimeMillis())
            )
            // A logged-out reader stops here, after the visit write.
            val token = AppContext.appViewModel.loggedInUser.value?.token ?: return@launch
            // Pages are fetched with last = 50 and a cursor that starts at 0; after that the
            // cursor takes each page's lastId.
            var cursor = 0L
            while (true) {
                val page = runCatching {
                    RemoteRepository.getInstance().service.getFavoriteList(
                        OblevelTopicRequest.createSigned(token = token, last = 50L, cursor = cursor)).body()
                }.getOrNull()?.takeIf { it.code == 0 }?.result ?: return@launch
                // Matches on detailUrl. The first hit is posted as the favourite and ends the
                // search.
                page.list.orEmpty().firstOrNull { it.url == bean.detailUrl }?.let {
                    withContext(Dispatchers.Main) { uiState.value = ReadViewState(favorite = Event(it.toEntity())) }
                    return@launch
                }
                // A missing or non-numeric lastId ends the walk.
                cursor = page.lastId?.toLongOrNull() ?: return@launch
            }
        }
    }


    /** Claims the read reward for the article (once per article and day on the server's side). */
    fun reportReadProgress(token: String, type: String, url: String, time: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = UserRepository.getInstance().claimReadReward(token, url, type, time)
            withContext(Dispatchers.Main) {
                // Any other Result2 kind posts an empty state, which carries no events and has
                // isLoading false.
                uiState.value = when (result) {
                    is Result2.Success -> ReadViewState(readSuccess = Event(result.data))
                    is Result2.Error -> ReadViewState(readError = Event(result.errorMessage))
                    else -> ReadViewState()
                }
            }
        }
    }

    suspend fun addFavorite(token: String, news: SimpleNewsBean) {
        // The favourite fields go as JSON content in a signed request, with images comma-joined
        // and video as 1 or 0.
        val param = FavoriteParam(news.abstract, news.images.joinToString(","), if (news.isVideo) 1 else 0,
            news.title, news.shareUrl, news.source, news.detailUrl)
        // Unlike loadFavoriteState, this call catches no exceptions, so they reach the coroutine
        // that launched it.
        val response = RemoteRepository.getInstance().service.addFavorite(
            OblevelTopicRequest.createSigned(token = token, content = AppContext.gson.toJson(param)))
        // Only code 0 with a result posts the new entity; otherwise the state stays as it is.
        val entity = response.body()?.takeIf { it.code == 0 }?.result?.toEntity() ?: return
        withContext(Dispatchers.Main) { uiState.value = ReadViewState(favorite = Event(entity)) }
    }

    suspend fun removeFavorite(token: String, entity: BookmarkEntity) {
        val response = RemoteRepository.getInstance().service.deleteFavorite(
            OblevelTopicRequest.createSigned(token = token, content = entity.id))
        // A null body or a non-zero code leaves the star as it is. Success posts a null favourite,
        // which the observer reads as removed.
        if (response.body()?.code != 0) return
        withContext(Dispatchers.Main) { uiState.value = ReadViewState(favorite = Event(null)) }
    }
}
