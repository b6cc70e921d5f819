/*
 * Inserts or replaces one read_reward_history row inside a transaction through the DAO's insertion
 * adapter; ReadRewardHistoryDaoImpl.insert passes this task to Room.
 */
package app.data.dao;

import com.oblevel.topic.data.bean.ReadRewardHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class ReadRewardHistoryInsertTask implements Callable<Unit> {
  public final ReadRewardHistoryEntity entity;

  public final ReadRewardHistoryDaoImpl dao;
  public ReadRewardHistoryInsertTask(ReadRewardHistoryDaoImpl dao,
      ReadRewardHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfReadRewardHistoryEntity.insert(entity);
      // Skipped if insert throws, so endTransaction then rolls the row back instead of committing
      // it.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
