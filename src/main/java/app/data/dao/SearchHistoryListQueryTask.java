/*
 * Maps every row of a search-history query into a list of SearchHistoryEntity, each with an id,
 * content and ts. The task keeps its RoomSQLiteQuery after call() returns and releases it only in
 * finalize, so repeated calls can run the same query.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryListQueryTask implements Callable<List<SearchHistoryEntity>> {
  public final RoomSQLiteQuery query;

  public final SearchDatabase dao;
  public SearchHistoryListQueryTask(SearchDatabase dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<SearchHistoryEntity> call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      // Sized from the row count up front; a query with no rows returns an empty list, never null.
      final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final SearchHistoryEntity _item;
        final Long _tmpId;
        // id is nullable and checked with isNull first; ts below is a primitive long read
        // directly.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final long _tmpTs;
        _tmpTs = _cursor.getLong(_cursorIndexOfTs);
        _item = new SearchHistoryEntity(_tmpId,_tmpContent,_tmpTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Gives the query back to Room's pool once the task is collected.
    query.release();
  }
}
