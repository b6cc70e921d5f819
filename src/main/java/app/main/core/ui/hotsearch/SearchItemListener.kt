/*
 * Opens a tapped hot-search item's schema in the plain web page with its close button shown. One
 * shared instance serves as the adapter's item listener.
 */
package app.main.core.ui.hotsearch

import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.model.HotSearchResponse

/** A ranked word was tapped: its results page opens. */
class SearchItemListener : app.main.core.ui.hotsearch.list.HotSearchAdapter.OnItemListener {
    override fun onItemClick(item: HotSearchResponse.HotSearchItem) {
        ARouter.getInstance().build("/app/plainweb").withString("url", item.schema).withBoolean("showClose", true).navigation()
    }

    companion object {
        @JvmField
        val INSTANCE = SearchItemListener()
    }
}
