package app.data.dao;

import com.oblevel.topic.data.bean.ReadRewardHistoryEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Suspend-style lambda capturing the DAO and entity, so the base class recordVisit can be
 * invoked later with the supplied continuation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ReadRewardHistoryInsertFunction implements Function1<Continuation<? super Unit>, Object> {
  public final ReadRewardHistoryDaoImpl dao;

  public final ReadRewardHistoryEntity entity;
  public ReadRewardHistoryInsertFunction(ReadRewardHistoryDaoImpl dao,
      ReadRewardHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  // Delegates to the base class's implementation for this DAO instance.
  @Override
  public Object invoke(Continuation<? super Unit> c) {
    return dao.superRecordVisit(entity, c);
  }
}
