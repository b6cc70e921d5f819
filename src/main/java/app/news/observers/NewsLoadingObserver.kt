/*
 * Mirrors TaskUiModel.showProgress onto the news fragment's loading dialog: true shows it, false
 * hides it, and a null emission leaves it unchanged.
 */
package app.news.observers

import androidx.lifecycle.Observer
import app.util.TaskUiModel
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsLoadingObserver(val fragment: NewsTabFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val uiModel = t as TaskUiModel?
        uiModel?.let { result ->
            if (result.showProgress) {
                fragment.loadingDialog.showAnimated()
            } else {
                fragment.loadingDialog.hideLoading()
            }
        }
    }
}
