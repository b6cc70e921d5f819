/*
 * Runs HistoryViewModel.delete with null, which deletes every visit_history row and posts action
 * 2.
 */
package com.oblevel.topic.ui.settings

import kotlinx.coroutines.CoroutineScope

/** Clears the whole visit history. */
class ClearAllAction(private val viewModel: HistoryViewModel) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.delete(null)
}
