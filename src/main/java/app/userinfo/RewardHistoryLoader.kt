package app.userinfo

import app.event.Event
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
                readRewardHistoryEntity = Event(history)
            )
        }
    }
}
