/*
 * Persists and reads AuthUser records in a Room-managed SQLite table named user, exposing each
 * operation as a suspend-style method that takes a Continuation and returns whatever
 * CoroutinesRoom.execute returns. The constructor prepares the SQL for insert, update, clearing
 * the isLatest flag and deleting by token, and the write methods reuse those statement holders
 * inside an explicit begin, mark-successful, end transaction. The three read methods each acquire
 * a pooled RoomSQLiteQuery, map cursor rows column by column into new AuthUser objects, and
 * release the cursor and query in a finally block. Column order in the INSERT and UPDATE text must
 * match the bind indices, and the reads depend on the same thirteen column names.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.share.model.AuthUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // Database that every adapter, shared statement and query in this class is bound to; it also
  // supplies the transaction calls used by the write methods.
  public final RoomDatabase db;

  // Writes one AuthUser per call through the INSERT OR ABORT text below; the statement is compiled
  // on first use and reused afterwards.
  public final EntityInsertionAdapter<AuthUser> insertionAdapter;

  // Updates the row whose authUserId matches the entity; see the UPDATE text for how the key is
  // bound twice.
  public final EntityDeletionOrUpdateAdapter<AuthUser> updateAdapter;

  // Holder for a parameterless statement that resets the isLatest flag on every row; acquire and
  // release must be paired so the compiled statement can be reused.
  public final SharedSQLiteStatement clearLatestStatement;

  // Holder for the single-parameter delete keyed on tokenId, reused across calls in the same way
  // as the one above.
  public final SharedSQLiteStatement deleteByTokenIdStatement;

  // Builds every write statement holder up front; none of them touch the database until a method
  // acquires or runs them.
  public UserDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AuthUser>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders, bound in bind below in exactly this column order; with OR ABORT a
        // constraint violation stops the statement and throws, so insert never reaches
        // setTransactionSuccessful and its transaction rolls back.
        return "INSERT OR ABORT INTO `user` (`authUserId`,`cpUid`,`type`,`isLatest`,`tokenId`,`tokenCreateTimestamp`,`tokenExpireTimestamp`,`isNew`,`showName`,`email`,`password`,`phone`,`extChannelJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement __statement, final AuthUser entity) {
        // Each nullable String column gets an explicit bindNull, since bindString cannot take
        // null; the int, long and boolean columns are bound directly without a null check.
        if (entity.getAuthUserId() == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.getAuthUserId());
        }
        if (entity.getCpUid() == null) {
          __statement.bindNull(2);
        } else {
          __statement.bindString(2, entity.getCpUid());
        }
        __statement.bindLong(3, entity.getType());
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn any
        // nonzero value back into true.
        final int _tmp = entity.isLatest() ? 1 : 0;
        __statement.bindLong(4, _tmp);
        if (entity.getTokenId() == null) {
          __statement.bindNull(5);
        } else {
          __statement.bindString(5, entity.getTokenId());
        }
        __statement.bindLong(6, entity.getTokenCreateTimestamp());
        __statement.bindLong(7, entity.getTokenExpireTimestamp());
        final int _tmp_1 = entity.isNew() ? 1 : 0;
        __statement.bindLong(8, _tmp_1);
        if (entity.getShowName() == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindString(9, entity.getShowName());
        }
        if (entity.getEmail() == null) {
          __statement.bindNull(10);
        } else {
          __statement.bindString(10, entity.getEmail());
        }
        if (entity.getPassword() == null) {
          __statement.bindNull(11);
        } else {
          __statement.bindString(11, entity.getPassword());
        }
        if (entity.getPhone() == null) {
          __statement.bindNull(12);
        } else {
          __statement.bindString(12, entity.getPhone());
        }
        if (entity.getExtJson() == null) {
          __statement.bindNull(13);
        } else {
          __statement.bindString(13, entity.getExtJson());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<AuthUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `authUserId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement __statement, final AuthUser entity) {
        if (entity.getAuthUserId() == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.getAuthUserId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AuthUser>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: the first thirteen set every column, and the fourteenth repeats
        // authUserId for the WHERE clause, so the key column is overwritten with the value it
        // already has. A null authUserId makes the WHERE compare against NULL, which matches no
        // row, so the update changes nothing.
        return "UPDATE OR ABORT `user` SET `authUserId` = ?,`cpUid` = ?,`type` = ?,`isLatest` = ?,`tokenId` = ?,`tokenCreateTimestamp` = ?,`tokenExpireTimestamp` = ?,`isNew` = ?,`showName` = ?,`email` = ?,`password` = ?,`phone` = ?,`extChannelJson` = ? WHERE `authUserId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement __statement, final AuthUser entity) {
        if (entity.getAuthUserId() == null) {
          __statement.bindNull(1);
        } else {
          __statement.bindString(1, entity.getAuthUserId());
        }
        if (entity.getCpUid() == null) {
          __statement.bindNull(2);
        } else {
          __statement.bindString(2, entity.getCpUid());
        }
        __statement.bindLong(3, entity.getType());
        final int _tmp = entity.isLatest() ? 1 : 0;
        __statement.bindLong(4, _tmp);
        if (entity.getTokenId() == null) {
          __statement.bindNull(5);
        } else {
          __statement.bindString(5, entity.getTokenId());
        }
        __statement.bindLong(6, entity.getTokenCreateTimestamp());
        __statement.bindLong(7, entity.getTokenExpireTimestamp());
        final int _tmp_1 = entity.isNew() ? 1 : 0;
        __statement.bindLong(8, _tmp_1);
        if (entity.getShowName() == null) {
          __statement.bindNull(9);
        } else {
          __statement.bindString(9, entity.getShowName());
        }
        if (entity.getEmail() == null) {
          __statement.bindNull(10);
        } else {
          __statement.bindString(10, entity.getEmail());
        }
        if (entity.getPassword() == null) {
          __statement.bindNull(11);
        } else {
          __statement.bindString(11, entity.getPassword());
        }
        if (entity.getPhone() == null) {
          __statement.bindNull(12);
        } else {
          __statement.bindString(12, entity.getPhone());
        }
        if (entity.getExtJson() == null) {
          __statement.bindNull(13);
        } else {
          __statement.bindString(13, entity.getExtJson());
        }
        // Parameter 14 must carry the same id as parameter 1; if the two differed, one row's data
        // would be moved onto another key.
        if (entity.getAuthUserId() == null) {
          __statement.bindNull(14);
        } else {
          __statement.bindString(14, entity.getAuthUserId());
        }
      }
    };
    this.clearLatestStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row's isLatest becomes 0, including rows that were already 0.
        final String _query = "UPDATE user SET isLatest = 0";
        return _query;
      }
    };
    this.deleteByTokenIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IN with a single placeholder behaves as equality on tokenId; every row sharing that
        // token is removed, not just one.
        final String _query = "DELETE FROM user WHERE tokenId IN (?)";
        return _query;
      }
    };
  }

  // Adds one user row; the returned Object is the coroutine result that CoroutinesRoom.execute
  // produces for this continuation.
  @Override
  public Object insert(final AuthUser authUser, final Continuation<? super Unit> continuation) {
    // The true argument makes Room run the callable on its transaction dispatcher; the transaction
    // itself is opened explicitly inside call.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The begin, mark-successful, end sequence commits only when the insert returns normally;
        // an exception skips setTransactionSuccessful and endTransaction then rolls back.
        db.beginTransaction();
        try {
          insertionAdapter.insert(authUser);
          db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the suspend caller receives once the write has completed.
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Rewrites every column of the row keyed by the entity's authUserId, inside its own transaction.
  @Override
  public Object update(final AuthUser authUser, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle binds the entity and executes the update; its affected-row count is dropped, so
          // the caller cannot tell whether any row matched.
          updateAdapter.handle(authUser);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByTokenId(final String tokenId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens; binding only sets parameters, so
        // this order does not change what is deleted.
        final SupportSQLiteStatement _stmt = deleteByTokenIdStatement.acquire();
        // A null tokenId binds NULL, and tokenId IN (NULL) matches no row, so nothing is deleted
        // and the transaction still commits.
        if (tokenId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, tokenId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Release runs after endTransaction in the same finally, so the compiled statement goes
          // back to its holder even when the delete throws; skipping it would make the next caller
          // compile a fresh statement.
          deleteByTokenIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  // Resets the isLatest flag on all rows in one transaction.
  @Override
  public Object clearLatest(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Nothing is bound because the query has no parameters; the acquire and release pairing is
        // what lets the holder hand the same compiled statement to the next call.
        final SupportSQLiteStatement _stmt = clearLatestStatement.acquire();
        db.beginTransaction();
        try {
          // executeUpdateDelete reports the number of changed rows, which is ignored; on an empty
          // table it changes zero rows and the transaction still commits.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          clearLatestStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getEmailUsers(final Continuation<? super List<AuthUser>> continuation) {
    // Only rows whose type column equals 2 are returned; SELECT * brings all thirteen columns that
    // the mapping below looks up by name.
    final String _sql = "SELECT * FROM user WHERE type = 2";
    // The 0 is the argument count; the query comes from Room's shared pool and must be released,
    // which the finally block in call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means Room does not run this read on its transaction dispatcher, unlike
    // the write methods above.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<AuthUser>>() {
      @Override
      public List<AuthUser> call() throws Exception {
        // DBUtil.query runs the statement and returns an open cursor; the false argument asks for
        // no in-memory copy of the cursor.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indices are resolved once by name before iterating; a missing column makes
          // getColumnIndexOrThrow throw rather than read a wrong position.
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          // The list is sized from the row count; an empty table, or no row with type 2, yields an
          // empty list rather than null.
          final List<AuthUser> _result = new ArrayList<AuthUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthUser _item;
            final String _tmpAuthUserId;
            // Each String column is checked with isNull first so an SQL NULL comes back as Java
            // null instead of going through getString.
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            // Any nonzero stored value maps to true, for example 1 or 2 gives true and 0 gives
            // false.
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            // Timestamps are read as long so the full 64-bit value written by bindLong comes back
            // unchanged.
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            // Constructor arguments follow the same order as the columns in the INSERT statement;
            // swapping two String arguments would still compile but put values in the wrong
            // fields.
            _item = new AuthUser(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen even when mapping throws, so
          // neither the cursor nor the pooled query stays held.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up the row flagged as latest and returns it, or null when no row carries the flag.
  @Override
  public Object getCurrentUser(final Continuation<? super AuthUser> continuation) {
    // isLatest = 1 selects the flagged row; after clearLatest has set every row to 0, this query
    // finds nothing until a row is written with the flag set.
    final String _sql = "SELECT * FROM user WHERE isLatest = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<AuthUser>() {
      @Override
      public AuthUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          final AuthUser _result;
          // Only the first row is read: if more than one row has isLatest = 1, which one is
          // returned depends on cursor order, since the query has no ORDER BY.
          if (_cursor.moveToFirst()) {
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            _result = new AuthUser(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
          } else {
            // No matching row gives null, which the caller receives through the continuation as a
            // null AuthUser.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Fetches a single user by its authUserId, or null when no row has that id.
  @Override
  public Object getUserById(final String userId, final Continuation<? super AuthUser> continuation) {
    // IN with one placeholder is equality on authUserId, and only the first matching row is mapped
    // below.
    final String _sql = "SELECT * FROM user WHERE authUserId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding happens on the calling thread before execute, so the statement is complete when the
    // callable runs; a null userId binds NULL, which matches nothing and makes the result null.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<AuthUser>() {
      @Override
      public AuthUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          final AuthUser _result;
          // moveToFirst is false when no row has this id, which leads to the null result below.
          if (_cursor.moveToFirst()) {
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            _result = new AuthUser(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // No type converters are needed because every AuthUser field maps to a String, long, int or
  // boolean column that is bound and read directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
