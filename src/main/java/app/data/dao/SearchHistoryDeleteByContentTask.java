/*
 * Runs the shared __preparedStmtOfDeleteByContent statement with key as its single argument inside
 * a transaction, then returns the statement to its shared slot.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryDeleteByContentTask implements Callable<Unit> {
  public final String key;

  public final SearchDatabase dao;
  public SearchHistoryDeleteByContentTask(SearchDatabase dao, String key) {
    this.dao = dao;
    this.key = key;
  }

  @Override
  public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteByContent.acquire();
    // The argument is bound on every call because the acquired statement can be the same compiled
    // object an earlier call bound; a null key binds SQL NULL.
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    dao.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      // Released in finally, so a failing statement still frees the shared slot.
      dao.__preparedStmtOfDeleteByContent.release(_stmt);
    }
  }
}
