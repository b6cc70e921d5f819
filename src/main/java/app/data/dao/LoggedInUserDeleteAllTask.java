/*
 * Empties logged_in_user in one transaction, borrowing the DAO's shared DELETE statement for the
 * call and then returning it.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class LoggedInUserDeleteAllTask implements Callable<Unit> {
  public final LoggedInUserDaoImpl dao;
  public LoggedInUserDeleteAllTask(LoggedInUserDaoImpl dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteAll.acquire();
    dao.__db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
      // back.
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The statement is released after the transaction ends, whether or not the delete succeeded.
      dao.__db.endTransaction();
      dao.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
