/*
 * Maps the first row of a search-history query to a SearchHistoryEntity, or returns null when
 * there is no row. Unlike SearchHistoryListQueryTask, it releases its RoomSQLiteQuery at the end
 * of call(), so each instance serves a single call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.oblevel.topic.data.bean.SearchHistoryEntity;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class SearchHistoryQueryTask implements Callable<SearchHistoryEntity> {
  public final RoomSQLiteQuery query;

  public final SearchDatabase dao;
  public SearchHistoryQueryTask(SearchDatabase dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public SearchHistoryEntity call() throws Exception {
    final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final SearchHistoryEntity _result;
      // Only the first row is used; any others are ignored.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        // Only id is nullable here; ts is read as a primitive long.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final long _tmpTs;
        _tmpTs = _cursor.getLong(_cursorIndexOfTs);
        _result = new SearchHistoryEntity(_tmpId,_tmpContent,_tmpTs);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, whether the mapping succeeded or threw.
      query.release();
    }
  }
}
