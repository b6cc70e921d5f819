/*
 * On each user change, ignores the value and rechecks the small red pocket visibility.
 */
package app.news.observers

import androidx.lifecycle.Observer
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsUserObserver(val fragment: NewsTabFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        fragment.updateSmallRedPocketVisibility()
    }
}
