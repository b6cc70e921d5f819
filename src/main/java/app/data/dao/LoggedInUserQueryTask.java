/*
 * Turns the first row of a logged_in_user query into a LoggedInUser, or null when the query yields
 * no rows. Column positions are looked up by name before any row is read. The query may therefore
 * list its columns in any order, but a missing column makes getColumnIndexOrThrow throw. The task
 * holds its RoomSQLiteQuery after call() returns and releases it only in finalize, so call() can
 * run more than once on the same query.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.oblevel.topic.data.bean.LoggedInUser;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class LoggedInUserQueryTask implements Callable<LoggedInUser> {
  // Pre-bound query owned by this task; it is released in finalize, not at the end of each call.
  public final RoomSQLiteQuery query;

  public final LoggedInUserDaoImpl dao;
  public LoggedInUserQueryTask(LoggedInUserDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public LoggedInUser call() throws Exception {
    // The cursor is closed in finally whether the mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(dao.__db, query, false, null);
    try {
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "userGold_current");
      final int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "userGold_today");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRealname = CursorUtil.getColumnIndexOrThrow(_cursor, "realname");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      // The phone value comes from the mobile column, where LoggedInUserDaoImpl's insert adapter
      // writes it.
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfInviteCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteCode");
      final int _cursorIndexOfRegisterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registerTime");
      final int _cursorIndexOfWxNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "wxNickName");
      final int _cursorIndexOfAlipayNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "alipayNickName");
      final int _cursorIndexOfMasterNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "masterNickName");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final LoggedInUser _result;
      // Only the first row is mapped; an empty result leaves _result null, and any later rows are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpRealname;
        _tmpRealname = _cursor.getString(_cursorIndexOfRealname);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpInviteCode;
        _tmpInviteCode = _cursor.getString(_cursorIndexOfInviteCode);
        final Integer _tmpRegisterTime;
        // Nullable numbers are checked with isNull first so that a stored NULL stays null instead
        // of being read as a number.
        if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
          _tmpRegisterTime = null;
        } else {
          _tmpRegisterTime = _cursor.getInt(_cursorIndexOfRegisterTime);
        }
        final String _tmpWxNickName;
        _tmpWxNickName = _cursor.getString(_cursorIndexOfWxNickName);
        final String _tmpAlipayNickName;
        _tmpAlipayNickName = _cursor.getString(_cursorIndexOfAlipayNickName);
        final String _tmpMasterNickName;
        _tmpMasterNickName = _cursor.getString(_cursorIndexOfMasterNickName);
        final LoggedInUser.UserGold _tmpUserGold;
        // UserGold is rebuilt when at least one of its two columns is non-null. For example,
        // current 5 with today NULL gives UserGold(5, null), while NULL in both columns gives a
        // null UserGold, matching how the insert adapter flattens it.
        if (! (_cursor.isNull(_cursorIndexOfCurrent) && _cursor.isNull(_cursorIndexOfToday))) {
          final Long _tmpCurrent;
          if (_cursor.isNull(_cursorIndexOfCurrent)) {
            _tmpCurrent = null;
          } else {
            _tmpCurrent = _cursor.getLong(_cursorIndexOfCurrent);
          }
          final Long _tmpToday;
          if (_cursor.isNull(_cursorIndexOfToday)) {
            _tmpToday = null;
          } else {
            _tmpToday = _cursor.getLong(_cursorIndexOfToday);
          }
          _tmpUserGold = new LoggedInUser.UserGold(_tmpCurrent,_tmpToday);
        } else {
          _tmpUserGold = null;
        }
        final Integer _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        }
        // UserGold is the twelfth argument, between masterNickName and userType, following the
        // column order of the insert.
        _result = new LoggedInUser(_tmpId,_tmpName,_tmpRealname,_tmpToken,_tmpAvatar,_tmpPhone,_tmpInviteCode,_tmpRegisterTime,_tmpWxNickName,_tmpAlipayNickName,_tmpMasterNickName,_tmpUserGold,_tmpUserType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Returns the query to Room's pool once the task is collected; the query must not be used
    // after that.
    query.release();
  }
}
