/*
 * Writes one LoggedInUser through the DAO's INSERT OR REPLACE adapter inside a transaction;
 * LoggedInUserDaoImpl.insert hands this task to Room.
 */
package app.data.dao;

import com.oblevel.topic.data.bean.LoggedInUser;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class LoggedInUserInsertTask implements Callable<Unit> {
  public final LoggedInUser user;

  public final LoggedInUserDaoImpl dao;
  public LoggedInUserInsertTask(LoggedInUserDaoImpl dao, LoggedInUser user) {
    this.dao = dao;
    this.user = user;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfLoggedInUser.insert(user);
      // Reached only when insert did not throw; otherwise endTransaction rolls the write back.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
