/*
 * Defines the Room database that holds the logged-in user, read-reward history, search history,
 * bookmark and visit-history tables at schema version 5, and hands out one cached instance.
 * getInstance builds that instance lazily through buildDatabase. buildDatabase registers four
 * migrations, so a database file at version 1 through 4 is upgraded step by step to version 5 when
 * it is opened. The SQL in each migration must produce the columns Room expects from the entity
 * classes, or Room's schema check rejects the upgraded database.
 */
package com.oblevel.topic.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.bean.ReadRewardHistoryEntity
import com.oblevel.topic.data.bean.SearchHistoryEntity
import com.oblevel.topic.data.bean.BookmarkEntity
import com.oblevel.topic.data.bean.VisitHistoryEntity
import app.data.dao.BookmarkDao
import app.data.dao.UserDao as LoggedInUserDao
import app.data.dao.ReadRewardHistoryDao
import app.data.dao.SearchHistoryDao
import app.data.dao.VisitHistoryDao

/**
 * Room 数据库
 */
@Database(
    entities = [
        LoggedInUser::class,
        ReadRewardHistoryEntity::class,
        SearchHistoryEntity::class,
        BookmarkEntity::class,
        VisitHistoryEntity::class
    ],
    exportSchema = true,
    version = 5
)
abstract class OblevelTopicDatabase : RoomDatabase() {
    abstract fun loggedInUserDao(): LoggedInUserDao
    abstract fun readRewardHistoryDao(): ReadRewardHistoryDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun visitHistoryDao(): VisitHistoryDao

    companion object {
        /** 单例数据库 */
        @Volatile
        @JvmField
        var INSTANCE: OblevelTopicDatabase? = null

        /** 数据库迁移 */
        @JvmField
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `read_reward_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `count` INTEGER NOT NULL)")

                // These added columns are nullable, so rows that already exist get null for
                // realname and alipayNickName instead of failing the ALTER.
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `realname` TEXT")
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `alipayNickName` TEXT")
            }
        }

        @JvmField
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `masterNickName` TEXT")
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `inviteCode` TEXT")
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `registerTime` INTEGER")

                // The search history table matches SearchHistoryEntity, with the nullable id
                // letting SQLite assign the next AUTOINCREMENT value.
                database.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT NOT NULL, `ts` INTEGER NOT NULL)")
            }
        }

        @JvmField
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `source` TEXT NOT NULL, `abstract` TEXT, `images` TEXT NOT NULL, `detailUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `newsTitle` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `visit_history` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `abstract` TEXT, `source` TEXT NOT NULL, `detailUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `images` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, `isAd` INTEGER NOT NULL, `ts` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        @JvmField
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The DEFAULT 0 gives every existing user row a userType of 0 rather than null.
                database.execSQL("ALTER TABLE logged_in_user ADD COLUMN `userType` INTEGER DEFAULT 0")
            }
        }

        fun buildDatabase(context: Context): OblevelTopicDatabase {
            // Room chains the registered migrations, so a version 2 file runs 2→3, 3→4 and 4→5 in
            // order. No destructive fallback is set, so a version with no migration path makes
            // opening throw.
            return Room.databaseBuilder(context, OblevelTopicDatabase::class.java, "oblevel-topic-db")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .build()
        }

        /** 双重检查加锁获取单例 */
        fun getInstance(context: Context): OblevelTopicDatabase {
            // Double-checked locking: @Volatile makes the stored instance visible to other
            // threads, and the second null check under the lock stops two threads from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
