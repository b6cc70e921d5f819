/*
 * Hands one SearchHistoryEntity to the SearchDatabase's __deletionAdapterOfSearchHistoryEntity
 * inside a transaction, committing only if handle returns without throwing.
 */
package app.data.dao;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryDeleteTask implements Callable<Unit> {
  public final SearchHistoryEntity entity;

  public final SearchDatabase dao;
  public SearchHistoryDeleteTask(SearchDatabase dao, SearchHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() throws Exception {
    dao.__db.beginTransaction();
    try {
      // handle binds this entity into the adapter's statement and runs it; the SQL itself is
      // defined on SearchDatabase.
      dao.__deletionAdapterOfSearchHistoryEntity.handle(entity);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.__db.endTransaction();
    }
  }
}
