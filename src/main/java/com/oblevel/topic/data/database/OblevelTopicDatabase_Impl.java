/*
 * Connects Room to TopicDatabaseOpenHelper, which receives schema version 5 and this database,
 * through a RoomOpenHelper inside the configured SQLite helper factory. TopicDatabaseOpenHelper
 * reports back through onDatabaseCreate, onDatabaseOpen and onDestructiveMigration. Those methods
 * forward to the registered Room callbacks and, on open, start invalidation tracking. The five
 * tables in TABLES are both tracked for changes and emptied by clearAllTables. Each DAO getter
 * builds its DAO lazily, at most once, behind a volatile field and a lock on this object.
 */
package com.oblevel.topic.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.BookmarkDao;
import app.data.dao.LoggedInUserDaoImpl;
import app.data.dao.ReadRewardHistoryDao;
import app.data.dao.ReadRewardHistoryDaoImpl;
import app.data.dao.SearchDatabase;
import app.data.dao.SearchHistoryDao;
import app.data.dao.TopicDatabaseOpenHelper;
import app.data.dao.UserDao;
import app.data.dao.VisitHistoryDao;

import java.util.HashMap;
import java.util.Set;

/**
 * The Room database behind OblevelTopicDatabase (found by Room.databaseBuilder through its name):
 * TopicDatabaseOpenHelper creates and checks the tables, and each DAO is built once on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OblevelTopicDatabase_Impl extends OblevelTopicDatabase {
  // clearAllTables and the invalidation tracker both rely on this list, so a new table must be
  // added here or it is neither tracked nor cleared.
  public static final String[] TABLES = {"logged_in_user", "read_reward_history", "search_history", "bookmarks", "visit_history"};

  private volatile UserDao _loggedInUserDao;

  private volatile ReadRewardHistoryDao _readRewardHistoryDao;

  public volatile SearchHistoryDao historyDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile VisitHistoryDao _visitHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The same identity hash is passed as both the current and the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new TopicDatabaseOpenHelper(this, 5), TopicDatabaseOpenHelper.IDENTITY_HASH, TopicDatabaseOpenHelper.IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables and no views, so only the names in TABLES are
    // watched.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deleting every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, because SQLite cannot VACUUM
      // inside a transaction. The inTransaction check skips VACUUM when a caller's outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // TopicDatabaseOpenHelper's callbacks, which need this database's own state.
  public void onDatabaseCreate(SupportSQLiteDatabase _db) {
    if (mCallbacks != null) {
      for (Callback callback : mCallbacks) {
        callback.onCreate(_db);
      }
    }
  }

  public void onDatabaseOpen(SupportSQLiteDatabase _db) {
    // The database is stored and invalidation tracking is started before the user callbacks run,
    // so their onOpen can already query through Room.
    mDatabase = _db;
    internalInitInvalidationTracker(_db);
    if (mCallbacks != null) {
      for (Callback callback : mCallbacks) {
        callback.onOpen(_db);
      }
    }
  }

  public void onDestructiveMigration(SupportSQLiteDatabase _db) {
    if (mCallbacks != null) {
      for (Callback callback : mCallbacks) {
        callback.onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public UserDao loggedInUserDao() {
    // The field is checked again under the lock, so two threads making the first call together
    // still create only one DAO. The field is volatile, so other threads see the finished object.
    if (_loggedInUserDao == null) {
      synchronized (this) {
        if (_loggedInUserDao == null) {
          _loggedInUserDao = new LoggedInUserDaoImpl(this);
        }
      }
    }
    return _loggedInUserDao;
  }

  @Override
  public ReadRewardHistoryDao readRewardHistoryDao() {
    if (_readRewardHistoryDao == null) {
      synchronized (this) {
        if (_readRewardHistoryDao == null) {
          _readRewardHistoryDao = new ReadRewardHistoryDaoImpl(this);
        }
      }
    }
    return _readRewardHistoryDao;
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (historyDao == null) {
      synchronized (this) {
        if (historyDao == null) {
          historyDao = new SearchDatabase(this);
        }
      }
    }
    // Unlike the other DAO fields, this one is public, so it can be read or replaced from outside
    // without going through the lock.
    return historyDao;
  }

  @Override
  public BookmarkDao bookmarkDao() {
    if (_bookmarkDao == null) {
      synchronized (this) {
        if (_bookmarkDao == null) {
          // Built as an anonymous subclass with no members of its own, so every call depends on
          // what BookmarkDao itself defines.
          _bookmarkDao = new BookmarkDao() {};
        }
      }
    }
    return _bookmarkDao;
  }

  @Override
  public VisitHistoryDao visitHistoryDao() {
    if (_visitHistoryDao == null) {
      synchronized (this) {
        if (_visitHistoryDao == null) {
          _visitHistoryDao = new VisitHistoryDao() {};
        }
      }
    }
    return _visitHistoryDao;
  }
}
