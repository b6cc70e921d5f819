package app.base.core.ui.read

import com.oblevel.topic.data.bean.BookmarkEntity
import kotlinx.coroutines.CoroutineScope

/** The star tap's remove-favourite coroutine body (decompiled suspend lambda; the trailing null is its continuation). */
class RemoveFavoriteBlock(
    private val viewModel: ReadViewModel,
    private val token: String,
    private val entity: BookmarkEntity,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.removeFavorite(token, entity)
}
