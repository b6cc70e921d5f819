package app.main.core.ui.hotsearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oblevel.topic.data.model.HotSearchResponse

/** The hot-search screen's state: the ranked list, or null when the load failed. */
class HotSearchViewModel : ViewModel() {
    val hotSearch = MutableLiveData<List<HotSearchResponse.HotSearchItem>?>()
}
