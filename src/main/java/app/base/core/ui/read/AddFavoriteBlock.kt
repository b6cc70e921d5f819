/*
 * Wraps ReadViewModel.addFavorite for one article and token as a suspend CoroutineScope block, so
 * a launch can take it directly.
 */
package app.base.core.ui.read

import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import kotlinx.coroutines.CoroutineScope

/** The star tap's add-favourite coroutine body. */
class AddFavoriteBlock(
    private val viewModel: ReadViewModel,
    private val news: SimpleNewsBean,
    private val token: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.addFavorite(token, news)
}
