/*
 * Stores and reads CourseEntity rows in the Course table of a Room database. The constructor
 * builds one insertion adapter and three reusable statements. Each write method binds its
 * arguments in the order of the SQL placeholders, runs inside its own transaction and gives the
 * statement back in finally. The two read methods bind a one-off query, copy each column of a row
 * onto a CourseEntity field and close the cursor before returning.
 */
package com.zalrerex.noncoresdk.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CourseDao_Impl implements CourseDao {
  /**
   * Every adapter, statement, transaction and query in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole CourseEntity rows; the OR REPLACE in its SQL replaces a row that clashes on a
   * unique key instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCourseEntity;

  /**
   * Compiled once and reused: each call pairs acquire with release, so one statement object serves
   * all calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRoomPlayBackPwd;

  private final SharedSQLiteStatement __preparedStmtOfDelPartner;

  private final SharedSQLiteStatement __preparedStmtOfDelCourse;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseEntity = new EntityInsertionAdapter<CourseEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity still holding 0 is written without
        // an explicit id, while a nonzero id such as 7 is stored as given.
        return "INSERT OR REPLACE INTO `Course`(`id`,`type`,`roomId`,`courseId`,`liveId`,`pwd`,`title`,`listKey`,`lastId`,`startTime`,`nickname`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseEntity value) {
        // Placeholder numbers follow the column list in the query, 1 for id through 12 for status;
        // changing one side without the other shifts values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        // Nullable string fields go through bindNull because bindString rejects null.
        if (value.roomId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roomId);
        }
        if (value.courseId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseId);
        }
        if (value.liveId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.liveId);
        }
        if (value.pwd == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pwd);
        }
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        if (value.listKey == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.listKey);
        }
        stmt.bindLong(9, value.lastId);
        if (value.startTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.startTime);
        }
        if (value.nickname == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.nickname);
        }
        stmt.bindLong(12, value.status);
      }
    };
    this.__preparedStmtOfUpdateRoomPlayBackPwd = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new pwd and 2 is the liveId, and every row with that liveId gets
        // the new password.
        final String _query = "UPDATE Course SET pwd = ? WHERE liveId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelPartner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Course WHERE listKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows where the value matches either column, not both.
        final String _query = "DELETE FROM Course WHERE courseId = ? or liveId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertCourseEntity(CourseEntity courseEntity) {
    // Only setTransactionSuccessful before endTransaction commits; if the insert throws,
    // endTransaction rolls back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCourseEntity.insertAndReturnId(courseEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRoomPlayBackPwd(String liveId, String pwd) {
    // Acquired before the try so the finally block can release it even when binding or execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomPlayBackPwd.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Values are bound in SQL order, pwd first and then liveId, which is the reverse of the
      // parameter order. A null liveId binds NULL, and liveId = NULL is never true in SQL, so no
      // row changes.
      if (pwd == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pwd);
      }
      _argIndex = 2;
      if (liveId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, liveId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoomPlayBackPwd.release(_stmt);
    }
  }

  @Override
  public void delPartner(String listKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelPartner.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null listKey binds NULL, which matches no row, so nothing is deleted.
      if (listKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, listKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelPartner.release(_stmt);
    }
  }

  @Override
  public void delCourse(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelCourse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The same id fills both placeholders: delCourse("42") removes a row whose courseId is "42"
      // and also a row whose liveId is "42".
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelCourse.release(_stmt);
    }
  }

  @Override
  public List<CourseEntity> queryCourseList(String key) {
    // Runs outside any transaction; the RoomSQLiteQuery comes from Room's pool and goes back to it
    // in finally.
    final String _sql = "SELECT * FROM Course WHERE listKey =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // A null key binds NULL and so yields an empty list.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfLiveId = _cursor.getColumnIndexOrThrow("liveId");
      final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfListKey = _cursor.getColumnIndexOrThrow("listKey");
      final int _cursorIndexOfLastId = _cursor.getColumnIndexOrThrow("lastId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Presized to the row count; with no matching rows the caller gets this empty list, never
      // null.
      final List<CourseEntity> _result = new ArrayList<CourseEntity>(_cursor.getCount());
      // Each row becomes a new CourseEntity, and a SQL NULL in a text column comes back from
      // getString as null.
      while(_cursor.moveToNext()) {
        final CourseEntity _item;
        _item = new CourseEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
        _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.liveId = _cursor.getString(_cursorIndexOfLiveId);
        _item.pwd = _cursor.getString(_cursorIndexOfPwd);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.listKey = _cursor.getString(_cursorIndexOfListKey);
        _item.lastId = _cursor.getInt(_cursorIndexOfLastId);
        _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseEntity queryCourse(String roomId) {
    // The roomId argument is compared with the courseId and liveId columns, not with the roomId
    // column.
    final String _sql = "SELECT * FROM Course WHERE courseId =? or liveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfLiveId = _cursor.getColumnIndexOrThrow("liveId");
      final int _cursorIndexOfPwd = _cursor.getColumnIndexOrThrow("pwd");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfListKey = _cursor.getColumnIndexOrThrow("listKey");
      final int _cursorIndexOfLastId = _cursor.getColumnIndexOrThrow("lastId");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final CourseEntity _result;
      // Only the first row is mapped. With several matches, which row comes first is not fixed,
      // because the query has no ORDER BY. No match returns null.
      if(_cursor.moveToFirst()) {
        _result = new CourseEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
        _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.liveId = _cursor.getString(_cursorIndexOfLiveId);
        _result.pwd = _cursor.getString(_cursorIndexOfPwd);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.listKey = _cursor.getString(_cursorIndexOfListKey);
        _result.lastId = _cursor.getInt(_cursorIndexOfLastId);
        _result.startTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
