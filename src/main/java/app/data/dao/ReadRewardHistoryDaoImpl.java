/*
 * Stores read_reward_history rows, each holding an id, a url and a count, in a Room database. The
 * constructor builds an INSERT OR REPLACE adapter and an UPDATE adapter. insert and update hand
 * these to ReadRewardHistoryInsertTask and ReadRewardHistoryDeleteTask, which read the public
 * fields directly. findByUrl runs its own one-off query on the non-transactional path. recordVisit
 * runs the base class's recordVisit inside withTransaction by way of
 * ReadRewardHistoryInsertFunction and superRecordVisit.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblevel.topic.data.bean.ReadRewardHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadRewardHistoryDaoImpl extends ReadRewardHistoryDao {
  public final RoomDatabase __db;
  // Used by ReadRewardHistoryInsertTask; a row that conflicts on a key or unique constraint is
  // replaced.
  public final EntityInsertionAdapter<ReadRewardHistoryEntity> __insertionAdapterOfReadRewardHistoryEntity;
  // Holds the UPDATE statement built below; ReadRewardHistoryDeleteTask calls handle on it, and
  // that task is what the update method runs.
  public final EntityDeletionOrUpdateAdapter<ReadRewardHistoryEntity> __deletionAdapterOfReadRewardHistoryEntity;
  public ReadRewardHistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadRewardHistoryEntity = new EntityInsertionAdapter<ReadRewardHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `read_reward_history` (`id`,`url`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadRewardHistoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        // count is a primitive, so it is always bound as a number, while id and url may be bound
        // as NULL.
        stmt.bindLong(3, value.getCount());
      }
    };
    this.__deletionAdapterOfReadRewardHistoryEntity = new EntityDeletionOrUpdateAdapter<ReadRewardHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement, undo its changes and surface
        // as an exception.
        return "UPDATE OR ABORT `read_reward_history` SET `id` = ?,`url` = ?,`count` = ? WHERE `id` = ?";
      }

      // The id is bound twice: at placeholder 1 as the new value and at placeholder 4 for WHERE id
      // = ?. The matched row therefore keeps its id and takes the new url and count. With a null
      // id, WHERE id = NULL is never true in SQL, so no row is updated.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReadRewardHistoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getCount());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
  }

  @Override
  public Object findByUrl(String url, Continuation<? super ReadRewardHistoryEntity> continuation) {
    // Matches on exact url equality; a null url binds NULL, and since url = NULL is never true,
    // the result is then null.
    final String _sql = "SELECT `read_reward_history`.`id` AS `id`, `read_reward_history`.`url` AS `url`, `read_reward_history`.`count` AS `count` FROM read_reward_history WHERE url = ?";
    // Borrowed from Room's pool with one argument slot; the callable releases it in finally, so
    // this query serves a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // false marks this as a read, so the transaction executor is not requested.
    return CoroutinesRoom.execute(__db, false, new Callable<ReadRewardHistoryEntity>() {
      @Override
      public ReadRewardHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final ReadRewardHistoryEntity _result;
          // Only the first matching row is mapped; no match gives null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            // count is read as a primitive int without an isNull check, unlike id.
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result = new ReadRewardHistoryEntity(_tmpId,_tmpUrl,_tmpCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final ReadRewardHistoryEntity e, final Continuation<? super Unit> continuation) {
    // Writes through the INSERT OR REPLACE adapter inside a transaction.
    return CoroutinesRoom.execute(__db, true, new ReadRewardHistoryInsertTask(this, e), continuation);
  }

  // The update adapter runs through ReadRewardHistoryDeleteTask.
  @Override
  public Object update(final ReadRewardHistoryEntity e, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new ReadRewardHistoryDeleteTask(this, e), continuation);
  }

  @Override
  public Object recordVisit(final ReadRewardHistoryEntity e, final Continuation<? super Unit> continuation) {
    // All writes made by the base recordVisit share one transaction, so they commit or roll back
    // together.
    return RoomDatabaseKt.withTransaction(__db, new ReadRewardHistoryInsertFunction(this, e), continuation);
  }

  // The base class's recordVisit, which ReadRewardHistoryInsertFunction runs inside the transaction.
  public Object superRecordVisit(final ReadRewardHistoryEntity e, final Continuation<? super Unit> continuation) {
    // Only this subclass can call super.recordVisit. The bridge lets
    // ReadRewardHistoryInsertFunction reach the base version instead of this override, which would
    // start another withTransaction.
    return super.recordVisit(e, continuation);
  }
}
