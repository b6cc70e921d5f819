/*
 * Ignores the emitted value and rechecks the small red pocket visibility on every change.
 */
package app.news.observers

import androidx.lifecycle.Observer
import com.oblevel.topic.ui.news.NewsTabFragment

class NewsRefreshObserver(val fragment: NewsTabFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        fragment.updateSmallRedPocketVisibility()
    }
}
