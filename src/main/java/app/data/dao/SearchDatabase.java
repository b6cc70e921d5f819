/*
 * Implements SearchHistoryDao's suspend operations on search_history. Each one runs through
 * CoroutinesRoom.execute or withTransaction on the given RoomDatabase. Writes are passed with the
 * in-transaction flag set, and the lookup by content runs as a plain read. The adapters and shared
 * statements are built once in the constructor and kept in public fields, where helper task
 * classes can reach them. saveByContent runs the base class's default logic inside one
 * transaction.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access object for search_history. The task classes in this package reach into its public
 * fields to run each statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDatabase extends SearchHistoryDao {
  // The database that every adapter and statement binds to, and the one each execute call runs
  // against.
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;
  public final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> __deletionAdapterOfSearchHistoryEntity;
  public final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> __updateAdapterOfSearchHistoryEntity;
  // Shared statements are compiled by Room when first needed and then reused between calls.
  public final SharedSQLiteStatement __preparedStmtOfClear;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByContent;
  public SearchDatabase(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, an insert whose id already exists fails with a constraint error instead
        // of replacing the row.
        return "INSERT OR ABORT INTO `search_history` (`id`,`content`,`ts`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        // Deletion binds only the id, so a row is removed by its key alone.
        bindId(stmt, 1, value);
      }
    };
    this.__updateAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `search_history` SET `id` = ?,`content` = ?,`ts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        bindEntity(stmt, value);
        // The id is bound twice: slot 1 as the new value and slot 4 for the WHERE. An entity with
        // a null id therefore matches no row, because id = NULL is never true.
        bindId(stmt, 4, value);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_history";
      }
    };
    this.__preparedStmtOfDeleteByContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_history WHERE content = ?";
      }
    };
  }

  // A null id binds SQL NULL; otherwise the boxed id is unboxed to a long.
  private static void bindId(SupportSQLiteStatement stmt, int index, SearchHistoryEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.getId());
    }
  }

  // Binds the columns in the order id, content, ts, which the insert and update queries share.
  private static void bindEntity(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
    bindId(stmt, 1, value);
    stmt.bindString(2, value.getContent());
    stmt.bindLong(3, value.getTs());
  }

  @Override
  public Object insert(final SearchHistoryEntity e, final Continuation<? super Unit> continuation) {
    // Passing true marks the work as a transaction for Room's dispatching. SearchHistoryInsertTask
    // is handed this object and the entity.
    return CoroutinesRoom.execute(__db, true, new SearchHistoryInsertTask(this, e), continuation);
  }

  @Override
  public Object update(final SearchHistoryEntity e, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The update runs in an explicit transaction. If an exception skips
        // setTransactionSuccessful, endTransaction in the finally block rolls the update back.
        __db.beginTransaction();
        try {
          __updateAdapterOfSearchHistoryEntity.handle(e);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clean(final int keep, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Keeps the keep newest rows by ts and deletes the rest. For example, keep 20 with 25 rows
        // deletes the 5 oldest, and keep 0 empties the table because LIMIT 0 selects nothing.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM search_history WHERE id NOT IN (SELECT id FROM search_history ORDER BY ts DESC LIMIT ?)");
        _stmt.bindLong(1, keep);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object findByContent(final String content, final Continuation<? super SearchHistoryEntity> continuation) {
    // The query is acquired with one argument slot. A null content binds NULL, and content = NULL
    // matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id,content,ts FROM search_history WHERE content = ?", 1);
    if (content == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, content);
    }
    // Passing false runs this as a plain read; SearchHistoryQueryTask receives the bound
    // statement.
    return CoroutinesRoom.execute(__db, false, new SearchHistoryQueryTask(this, _statement), continuation);
  }

  @Override
  public Object saveByContent(final SearchHistoryEntity e, final Continuation<? super Unit> continuation) {
    // withTransaction runs the work inside one suspending transaction, so all of the base logic's
    // writes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, new SearchHistoryInsertFunction(this, e), continuation);
  }

  // The base class's saveByContent, which SearchHistoryInsertFunction runs inside the transaction.
  public Object superSaveByContent(final SearchHistoryEntity e, final Continuation<? super Unit> continuation) {
    return super.saveByContent(e, continuation);
  }
}
