/*
 * Supplies the news tab's custom rows for the first channel's initial load only: top news, the
 * last-read item from the local visit_history table, the read-guide task row, then hot news. Each
 * row is tagged with a display type and its index in the combined list. getCustomViewHolder maps
 * those display types back to the fragment's holders.
 */
package app.topic.core.ui.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.sqlite.db.SimpleSQLiteQuery
import app.bootstrap.AppContext
import app.client.core.data.account.UserRepository
import app.data.repository.UserRepository as RemoteRepository
import com.oblevel.sdk.news.data.bean.CustomBaseBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.provider.CustomProvider
import com.oblevel.sdk.news.ui.BaseCustomViewHolder
import com.oblevel.topic.R
import com.oblevel.topic.data.model.OblevelTopicRequest
import com.oblevel.topic.ui.news.NewsTabFragment
import com.oblevel.topic.ui.news.bean.HotNewsBean
import com.oblevel.topic.ui.news.bean.NewReadGuideBean
import com.oblevel.topic.ui.news.bean.NewsLastReadBean
import com.oblevel.topic.ui.news.bean.TopNewsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The news tab's own rows at the head of the first channel's first page: top news, the last read
 * news, the read guide and hot news (getTopNews, visit_history, the task list, getHotNews).
 */
class CustomNewsProvider(private val fragment: NewsTabFragment) : CustomProvider {

    /**
     * These display types tie each bean to its holder in getCustomViewHolder. Any type not listed
     * falls through to the hot news holder.
     */
    companion object {
        const val TYPE_TOP = 1
        const val TYPE_HOT = 2
        const val TYPE_GUIDE = 3
        const val TYPE_LAST_READ = 4
        const val READ_GUIDE_TASK = "0d88a2dfe962d59b"
    }

    override fun onRefresh() {}

    override suspend fun getCustomList(tabBean: TabBean, isInit: Boolean, channelPosition: Int?, pageIndex: Int): List<CustomBaseBean>? {
        // A non-initial load or another channel gets null. A null channel position counts as the
        // first channel.
        if (!isInit || (channelPosition ?: 0) != 0) return null
        val service = RemoteRepository.getInstance().service
        val rows = mutableListOf<CustomBaseBean>()
        val tab = tabBean.channel
        // A failing request or a missing body gives no top rows instead of failing the whole list.
        val top = try {
            service.getTopNews(OblevelTopicRequest.createSigned(needLogin = false)).body()?.list
        } catch (e: Exception) {
            null
        }
        // rows.size at add time is each row's index: with two top news they get 0 and 1, and the
        // next row gets 2.
        top?.forEach { rows += TopNewsBean(it.id, TYPE_TOP, rows.size, tab, it.timestamp, it.title, it.brief, it.source, it.schema) }

        val lastRead = fragment.lastReadNewsId
        // The stored value, set by LastReadObserver, is matched against detailUrl, and at most one
        // row is read.
        if (!lastRead.isNullOrBlank()) {
            UserRepository.getInstance().database.openHelper.readableDatabase.query(SimpleSQLiteQuery(
                "SELECT id,title,abstract,source,detailUrl,shareUrl,images,isVideo,isAd FROM visit_history WHERE detailUrl = ? LIMIT 1",
                arrayOf<Any>(lastRead))).use { c ->
                if (c.moveToNext()) rows += NewsLastReadBean(c.getString(1), c.getString(2) ?: "", c.getString(4), c.getString(5),
                    c.getString(3), c.getInt(7) == 1, c.getInt(8) == 1, c.getString(6).split(",").filter { it.isNotBlank() }.toMutableList(),
                    c.getString(0), TYPE_LAST_READ, rows.size, tab)
            }
        }

        val user = AppContext.appViewModel.loggedInUser.value
        val guideTask = AppContext.appViewModel.taskList.value?.firstOrNull { it.topicId == READ_GUIDE_TASK }
        if (guideTask != null) rows += NewReadGuideBean(guideTask.config.taskGold, READ_GUIDE_TASK, TYPE_GUIDE, rows.size, tab)
        // Runs on the main thread whether or not the guide task exists, so guideTask may be null
        // here.
        withContext(Dispatchers.Main) { NewsTabFragment.updateReadGuide(fragment, user, guideTask) }

        val hot = try {
            service.getHotNews(OblevelTopicRequest.createSigned(needLogin = false)).body()?.list
        } catch (e: Exception) {
            null
        }
        // Only the first hot item gets true for the last argument (i == 0).
        hot?.forEachIndexed { i, it ->
            rows += HotNewsBean(it.id, TYPE_HOT, rows.size, tab, it.createTime, it.title, it.brief, it.source, it.schema, it.img, it.isTop, i == 0)
        }
        return rows
    }

    override fun getCustomViewHolder(context: Context, parent: ViewGroup, displayType: Int): BaseCustomViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (displayType) {
            TYPE_TOP -> fragment.TopNewsHolder(inflater.inflate(R.layout.item_top_news, parent, false))
            TYPE_GUIDE -> fragment.GuideHolder(inflater.inflate(R.layout.item_read_guide, parent, false))
            TYPE_LAST_READ -> fragment.LastReadHolder(inflater.inflate(R.layout.item_last_read, parent, false))
            else -> fragment.HotNewsHolder(inflater.inflate(R.layout.item_hot_news, parent, false))
        }
    }
}
