package app.topic.core.ui.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

/**
 * The news tab's header state: the read guide row, the small red pocket, and the sign entry's
 * countdown (signState turns true when it ends).
 */
class NewsTabViewModel : ViewModel() {
    val readGuideVisible = MutableLiveData<Boolean>()
    val smallRedPocketVisible = MutableLiveData<Boolean>()
    val smallRedPocketState: LiveData<Boolean> = Transformations.distinctUntilChanged(smallRedPocketVisible)
    val signState = MutableLiveData<Boolean>()

    fun setReadGuideVisible(visible: Boolean) {
        readGuideVisible.value = visible
    }
}
