package com.oblevel.topic.ui.settings

import kotlinx.coroutines.CoroutineScope

/** Clears the whole visit history (decompiled suspend lambda; the trailing null is its continuation). */
class ClearAllAction(private val viewModel: HistoryViewModel, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.delete(null)
}
