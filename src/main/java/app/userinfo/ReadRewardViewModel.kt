package app.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.repository.ServiceHolder
import app.client.core.data.account.UserRepository
import app.data.result.Result2
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ReadRewardViewModel : ViewModel() {
    private val repository by lazy { UserRepository.getInstance() }

    // Double-checked singleton, locked on the ServiceHolder companion
    val store = lazy {
        ServiceHolder.instance ?: synchronized(ServiceHolder) {
            ServiceHolder.instance ?: ServiceHolder().also { ServiceHolder.instance = it }
        }
    }
    val rewardState = MutableLiveData<ReadViewState>()

    fun postState(
        isLoading: Boolean = false,
        readError: Event<String>? = null,
        readSuccess: Event<Any?>? = null,
        readRewardHistoryEntity: Event<Any?>? = null
    ) {
        // LiveData.setValue must run on the main thread, so every caller switches to
        // Dispatchers.Main first. Each call replaces the whole state, and any field not passed
        // resets to its default.
        rewardState.value = ReadViewState(
            isLoading = isLoading,
            readError = readError,
            readSuccess = readSuccess,
            readRewardHistoryEntity = readRewardHistoryEntity
        )
    }

    fun requestReadReward(token: String, type: String, url: String, chapterIndex: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { postState(isLoading = true) }
            // A null result means the request did not finish within 4 seconds
            val result = withTimeoutOrNull(4000L) {
                // withTimeoutOrNull cancels this call after 4000 ms and yields null, which falls
                // through to the else branch below.
                repository.getReadReward(token, type, url, chapterIndex)
            }
            withContext(Dispatchers.Main) {
                // Posted as its own state so loading ends before the outcome event, and the
                // outcome states also carry isLoading false.
                postState(isLoading = false)
                when (result) {
                    is Result2.Success -> {
                        postState(
                            readSuccess = Event(result.data)
                        )
                    }
                    is Result2.Error -> {
                        postState(
                            readError = Event(result.errorMessage)
                        )
                    }
                    else -> {
                        // Reached on timeout (null) or on any other Result2 variant.
                        postState(
                            readError = Event("获取阅读奖励失败，请求超时")
                        )
                    }
                }
            }
        }
    }

}
