package app.base.core.ui.read

import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import kotlinx.coroutines.CoroutineScope

/** The star tap's add-favourite coroutine body (decompiled suspend lambda; the trailing null is its continuation). */
class AddFavoriteBlock(
    private val viewModel: ReadViewModel,
    private val news: SimpleNewsBean,
    private val token: String,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.addFavorite(token, news)
}
