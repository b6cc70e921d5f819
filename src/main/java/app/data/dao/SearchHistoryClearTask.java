/*
 * Runs the SearchDatabase's shared __preparedStmtOfClear statement once inside a transaction,
 * borrowing it only for this call.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryClearTask implements Callable<Unit> {
  public final SearchDatabase dao;
  public SearchHistoryClearTask(SearchDatabase dao) {
    this.dao = dao;
  }

  @Override
  public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = dao.__preparedStmtOfClear.acquire();
    dao.__db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful, so endTransaction rolls back.
      _stmt.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
      // Released after endTransaction in every case, so the shared statement is never left checked
      // out.
      dao.__preparedStmtOfClear.release(_stmt);
    }
  }
}
