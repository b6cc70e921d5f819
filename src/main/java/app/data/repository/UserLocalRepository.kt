/*
 * Wraps the logged-in-user DAO behind one shared instance; the database is opened lazily on the
 * first dao access, not at construction.
 */
package app.data.repository

import app.bootstrap.AppContext
import app.data.dao.UserDao
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.database.OblevelTopicDatabase

/**
 * 本地数据库操作封装
 */
class UserLocalRepository {
    val dao: UserDao by lazy {
        OblevelTopicDatabase.getInstance(AppContext.appContext).loggedInUserDao()
    }

    companion object {
        /**
         * 全局单例（防止重复创建）
         */
        @Volatile
        private var instance: UserLocalRepository? = null

        /**
         * This is double-checked locking: the volatile field is read again inside synchronized, so
         * concurrent first callers share one instance.
         */
        fun getInstance(): UserLocalRepository = instance ?: synchronized(this) {
            instance ?: UserLocalRepository().also { instance = it }
        }
    }

    suspend fun saveUser(user: LoggedInUser) {
        dao.saveUser(user)
    }
}
