/*
 * Updates one read_reward_history row by id inside a transaction, using the UPDATE statement held
 * in the DAO's __deletionAdapterOfReadRewardHistoryEntity; ReadRewardHistoryDaoImpl.update hands
 * this task to Room.
 */
package app.data.dao;

import com.oblevel.topic.data.bean.ReadRewardHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class ReadRewardHistoryDeleteTask implements Callable<Unit> {
  public final ReadRewardHistoryEntity entity;

  public final ReadRewardHistoryDaoImpl dao;
  public ReadRewardHistoryDeleteTask(ReadRewardHistoryDaoImpl dao,
      ReadRewardHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; an id that matches no row changes nothing.
      dao.__deletionAdapterOfReadRewardHistoryEntity.handle(entity);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
