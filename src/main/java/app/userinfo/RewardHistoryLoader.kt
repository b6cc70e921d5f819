package app.userinfo

import app.util.OperationResult
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardHistoryLoader(
    private val owner: ReadRewardViewModel,
    private val rewardId: String
) {
    suspend operator fun invoke() {
        // Runs on the caller's dispatcher; if the lookup throws, nothing is posted and the
        // exception reaches the caller.
        val history: ReadRewardHistoryEntity =
            owner.store.value.repository.value.service.value.findByUrl(rewardId)
        withContext(Dispatchers.Main) {
            owner.postState(
                data = OperationResult.Event(history)
            )
        }
    }
}
