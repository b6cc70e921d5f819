/*
 * Wraps ReadViewModel.removeFavorite for one entity and token as a suspend CoroutineScope block;
 * on success the observer sees a null favourite.
 */
package app.base.core.ui.read

import com.oblevel.topic.data.bean.BookmarkEntity
import kotlinx.coroutines.CoroutineScope

/** The star tap's remove-favourite coroutine body. */
class RemoveFavoriteBlock(
    private val viewModel: ReadViewModel,
    private val token: String,
    private val entity: BookmarkEntity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.removeFavorite(token, entity)
}
