/*
 * Fetches the hot-search words without requiring a login and posts them to the view model's
 * hotSearch LiveData.
 */
package app.main.core.ui.hotsearch

import app.data.repository.UserRepository
import com.oblevel.topic.data.model.OblevelTopicRequest
import kotlinx.coroutines.CoroutineScope

/** Loads the ranked hot-search list. */
class LoadHotSearchTask(
    private val viewModel: HotSearchViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An exception, a missing body or a nonzero code all yield null, so observers receive null
        // instead of the call failing.
        val words = try {
            UserRepository.getInstance().service.getHotSearchList(OblevelTopicRequest.createSigned(needLogin = false))
                .body()?.takeIf { it.code == 0 }?.data?.words
        } catch (e: Exception) {
            null
        }
        viewModel.hotSearch.postValue(words)
    }
}
