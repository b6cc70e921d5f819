/*
 * Holds a reward-history DAO that is opened lazily from the app database on first access, plus a
 * volatile companion field that can hold a shared holder.
 */
package app.data.repository

import app.bootstrap.AppContext
import com.oblevel.topic.data.database.OblevelTopicDatabase

/** 缓存持有者 */
class TopicCacheHolder {
    val daoLazy = lazy {
        OblevelTopicDatabase.getInstance(AppContext.appContext).readRewardHistoryDao()
    }

    companion object {
        @Volatile
        var instance: TopicCacheHolder? = null
    }
}
