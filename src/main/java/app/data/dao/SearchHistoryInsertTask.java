/*
 * Inserts one SearchHistoryEntity through the SearchDatabase's insertion adapter inside a
 * transaction.
 */
package app.data.dao;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryInsertTask implements Callable<Unit> {
  public final SearchHistoryEntity entity;

  public final SearchDatabase dao;
  public SearchHistoryInsertTask(SearchDatabase dao, SearchHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      dao.__insertionAdapterOfSearchHistoryEntity.insert(entity);
      // Not reached if insert throws, so endTransaction rolls the write back rather than
      // committing it.
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
