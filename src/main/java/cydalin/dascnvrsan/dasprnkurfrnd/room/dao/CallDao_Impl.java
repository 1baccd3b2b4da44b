/*
 * Stores and reads call records through a Room database. The constructor prepares three
 * statements: an insert, a delete by id and a delete of every row. Each write method runs its
 * statement between beginTransaction and endTransaction, so an exception before
 * setTransactionSuccessful rolls the change back. The two read methods run a SELECT, copy each
 * cursor row into a new CallEntity and always close the cursor and release the pooled query in a
 * finally block.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;

import java.util.ArrayList;
import java.util.List;

public final class CallDao_Impl implements CallDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one CallEntity; insert calls it inside a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCallEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCallEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public CallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallEntity = new EntityInsertionAdapter<CallEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL rather than 0; any other id is written as given,
        // and OR ABORT makes a conflicting insert fail instead of replacing the row.
        return "INSERT OR ABORT INTO `CallEntity`(`id`,`USER_NAME`,`USER_ID`,`USER_PROFILE_PATH`,`USER_CALL_STATUS`,`USER_CALL_TIME`,`USER_CALL_TYPE`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallEntity value) {
        // Bind positions 1 to 7 must follow the column order in createQuery; reordering either one
        // silently writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so each nullable String field is bound with bindNull
        // instead.
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        stmt.bindLong(3, value.getUSER_ID());
        if (value.getUSER_PROFILE_PATH() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUSER_PROFILE_PATH());
        }
        stmt.bindLong(5, value.getUSER_CALL_STATUS());
        if (value.getUSER_CALL_TIME() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUSER_CALL_TIME());
        }
        stmt.bindLong(7, value.getUSER_CALL_TYPE());
      }
    };
    this.__deletionAdapterOfCallEntity = new EntityDeletionOrUpdateAdapter<CallEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CallEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallEntity value) {
        // Only the id is bound, so a row is deleted when its id matches, whatever the entity's
        // other fields hold.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CallEntity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CallEntity contact) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id that SQLite reports for the new row.
      long _result = __insertionAdapterOfCallEntity.insertAndReturnId(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final CallEntity context) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows removed, which is 0 when no row has this entity's id.
      _total += __deletionAdapterOfCallEntity.handle(context);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<CallEntity> contacts) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // All deletes share one transaction, so a failure partway through leaves every row in place;
      // the result is the summed count, for example 2 when only two of three ids exist.
      _total += __deletionAdapterOfCallEntity.handleMultiple(contacts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it can be reused by later calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRows.release(_stmt);
    }
  }

  @Override
  public List<CallEntity> getAllContact() {
    // No ORDER BY clause is used, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM CallEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfUSERPROFILEPATH = _cursor.getColumnIndexOrThrow("USER_PROFILE_PATH");
      final int _cursorIndexOfUSERCALLSTATUS = _cursor.getColumnIndexOrThrow("USER_CALL_STATUS");
      final int _cursorIndexOfUSERCALLTIME = _cursor.getColumnIndexOrThrow("USER_CALL_TIME");
      final int _cursorIndexOfUSERCALLTYPE = _cursor.getColumnIndexOrThrow("USER_CALL_TYPE");
      // The cursor's row count sets the list's starting capacity, so the list does not have to
      // grow while rows are copied.
      final List<CallEntity> _result = new ArrayList<CallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallEntity _item;
        _item = new CallEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _item.setUSER_PROFILE_PATH(_cursor.getString(_cursorIndexOfUSERPROFILEPATH));
        _item.setUSER_CALL_STATUS(_cursor.getInt(_cursorIndexOfUSERCALLSTATUS));
        _item.setUSER_CALL_TIME(_cursor.getString(_cursorIndexOfUSERCALLTIME));
        _item.setUSER_CALL_TYPE(_cursor.getInt(_cursorIndexOfUSERCALLTYPE));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to RoomSQLiteQuery's pool, and both
      // steps run even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallEntity> findAllCall(final int userID) {
    // Only rows whose USER_ID equals the argument are read; an unknown id gives an empty list, not
    // null.
    final String _sql = "SELECT * FROM CallEntity WHERE USER_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int userID is bound as a long into the single placeholder at index 1.
    _statement.bindLong(_argIndex, userID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfUSERPROFILEPATH = _cursor.getColumnIndexOrThrow("USER_PROFILE_PATH");
      final int _cursorIndexOfUSERCALLSTATUS = _cursor.getColumnIndexOrThrow("USER_CALL_STATUS");
      final int _cursorIndexOfUSERCALLTIME = _cursor.getColumnIndexOrThrow("USER_CALL_TIME");
      final int _cursorIndexOfUSERCALLTYPE = _cursor.getColumnIndexOrThrow("USER_CALL_TYPE");
      final List<CallEntity> _result = new ArrayList<CallEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallEntity _item;
        _item = new CallEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _item.setUSER_PROFILE_PATH(_cursor.getString(_cursorIndexOfUSERPROFILEPATH));
        _item.setUSER_CALL_STATUS(_cursor.getInt(_cursorIndexOfUSERCALLSTATUS));
        _item.setUSER_CALL_TIME(_cursor.getString(_cursorIndexOfUSERCALLTIME));
        _item.setUSER_CALL_TYPE(_cursor.getInt(_cursorIndexOfUSERCALLTYPE));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
