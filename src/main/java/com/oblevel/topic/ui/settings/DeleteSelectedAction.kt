/*
 * Runs HistoryViewModel.delete with the given entries, which deletes each by id, one statement per
 * entry, and posts action 1.
 */
package com.oblevel.topic.ui.settings

import com.oblevel.topic.data.bean.VisitHistoryEntity
import kotlinx.coroutines.CoroutineScope

/** Deletes the selected visits. */
class DeleteSelectedAction(
    private val viewModel: HistoryViewModel,
    private val entries: List<VisitHistoryEntity>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.delete(entries)
}
