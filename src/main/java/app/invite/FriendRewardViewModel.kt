package app.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.UserRepository
import com.oblevel.topic.data.model.FriendListResponse

/**
 * ViewModel that holds the reward info of the friend list.
 */
class FriendRewardViewModel : ViewModel() {

    /**
     * Resolved on first access, not when the view model is created.
     */
    val repository: Lazy<UserRepository> = lazy {
        UserRepository.getInstance()
    }

    /**
     * Starts empty and is public and mutable, so any caller can set it.
     */
    val rewardInfo = MutableLiveData<FriendListResponse.RewardInfo>()
}
