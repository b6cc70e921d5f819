package app.data.dao;

import com.oblevel.topic.data.bean.LoggedInUser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Suspend-style lambda that captures the DAO and user, so the base class saveUser can run later with
 * a continuation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class LoggedInUserInsertFunction implements Function1<Continuation<? super Unit>, Object> {
  public final LoggedInUser user;

  public final LoggedInUserDaoImpl dao;
  public LoggedInUserInsertFunction(LoggedInUserDaoImpl dao, LoggedInUser user) {
    this.dao = dao;
    this.user = user;
  }

  // Delegates to the base class's implementation for this DAO instance.
  @Override
  public Object invoke(Continuation<? super Unit> c) {
    return dao.superSaveUser(user, c);
  }
}
