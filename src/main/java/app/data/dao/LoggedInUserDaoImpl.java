/*
 * Maps LoggedInUser objects to rows of the logged_in_user table in a Room database. The
 * constructor builds an insert adapter that spreads a user over fourteen columns, plus a shared
 * DELETE statement. insert and deleteAll pass LoggedInUserInsertTask and LoggedInUserDeleteAllTask
 * to Room's coroutine helper. Those tasks read __db and the two statement fields directly, which
 * is why the fields are public. saveUser runs the base class's saveUser inside withTransaction by
 * way of LoggedInUserInsertFunction and superSaveUser.
 */
package app.data.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblevel.topic.data.bean.LoggedInUser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggedInUserDaoImpl extends UserDao {
  // Database that every helper task runs against; the tasks open and close their own transactions
  // on it.
  public final RoomDatabase __db;
  // Compiled INSERT OR REPLACE used by LoggedInUserInsertTask; the bind order below must match the
  // column list in createQuery.
  public final EntityInsertionAdapter<LoggedInUser> __insertionAdapterOfLoggedInUser;
  // Reusable DELETE statement; whoever acquires it must release it, as LoggedInUserDeleteAllTask
  // does in its finally block.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public LoggedInUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoggedInUser = new EntityInsertionAdapter<LoggedInUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a key or unique constraint be replaced rather
        // than fail the insert; the fourteen placeholders are filled by bind in this column order.
        return "INSERT OR REPLACE INTO `logged_in_user` (`id`,`name`,`realname`,`token`,`avatar`,`mobile`,`inviteCode`,`registerTime`,`wxNickName`,`alipayNickName`,`masterNickName`,`userGold_current`,`userGold_today`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoggedInUser value) {
        // Each nullable property binds SQL NULL when absent, because the bind calls take non-null
        // values; placeholder n is the n-th column of the insert.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRealname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRealname());
        }
        if (value.getToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getToken());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        // The phone property is stored in the mobile column, the sixth one; LoggedInUserQueryTask
        // reads it back from that same column name.
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getInviteCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInviteCode());
        }
        // registerTime, the two gold counts and userType are all written as integers through
        // bindLong.
        if (value.getRegisterTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRegisterTime());
        }
        if (value.getWxNickName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWxNickName());
        }
        if (value.getAlipayNickName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlipayNickName());
        }
        if (value.getMasterNickName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMasterNickName());
        }
        // UserGold is flattened into userGold_current and userGold_today. A null UserGold and a
        // UserGold holding two nulls both write two NULLs, so LoggedInUserQueryTask reads either
        // one back as a null UserGold.
        final LoggedInUser.UserGold _tmpUserGold = value.getUserGold();
        if (_tmpUserGold != null) {
          if (_tmpUserGold.getCurrent() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpUserGold.getCurrent());
          }
          if (_tmpUserGold.getToday() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpUserGold.getToday());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        if (value.getUserType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUserType());
        }
      }
    };
    // Shared so the compiled DELETE is reused across calls instead of being compiled again each
    // time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logged_in_user";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LoggedInUser user, final Continuation<? super Unit> continuation) {
    // The true flag marks the callable as a write inside a transaction, so Room runs it on its
    // transaction executor; the task itself begins and commits the transaction.
    return CoroutinesRoom.execute(__db, true, new LoggedInUserInsertTask(this, user), continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // Clears logged_in_user through LoggedInUserDeleteAllTask, using the same transactional flag
    // as insert.
    return CoroutinesRoom.execute(__db, true, new LoggedInUserDeleteAllTask(this), continuation);
  }

  @Override
  public Object saveUser(final LoggedInUser user, final Continuation<? super Unit> continuation) {
    // withTransaction wraps the base saveUser, so every write that method makes commits or rolls
    // back together.
    return RoomDatabaseKt.withTransaction(__db, new LoggedInUserInsertFunction(this, user), continuation);
  }

  // The base class's saveUser, which LoggedInUserInsertFunction runs inside the transaction.
  public Object superSaveUser(final LoggedInUser user, final Continuation<? super Unit> continuation) {
    // super.saveUser can only be called from inside this subclass. This public bridge lets the
    // separate LoggedInUserInsertFunction reach the base version rather than this override, which
    // would open another withTransaction.
    return super.saveUser(user, continuation);
  }
}
