package app.data.dao;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Suspend-style lambda capturing the DAO and entry, so the base class saveByContent can run later with
 * the supplied continuation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryInsertFunction implements Function1<Continuation<? super Unit>, Object> {
  public final SearchHistoryEntity entity;

  public final SearchDatabase dao;
  public SearchHistoryInsertFunction(SearchDatabase dao, SearchHistoryEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  // Delegates to the base class's implementation for this DAO instance.
  @Override
  public Object invoke(Continuation<? super Unit> c) {
    return dao.superSaveByContent(entity, c);
  }
}
