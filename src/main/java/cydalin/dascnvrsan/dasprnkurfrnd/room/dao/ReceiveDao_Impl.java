/*
 * Writes, deletes and reads ReceiveEntity rows through the RoomDatabase passed to the constructor,
 * which prepares the insert, id-based delete and delete-all statements once for reuse. Each write
 * runs inside a transaction that is marked successful only after its statement completes and is
 * always ended in a finally block, so a failure rolls the change back. getAllReceiveEntity copies
 * every row into a list, while loadReceiveItem builds one entity from the first row matching an
 * alarm id or returns null. Both read methods close their cursor and release the pooled query in
 * finally.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

import java.util.ArrayList;
import java.util.List;

public final class ReceiveDao_Impl implements ReceiveDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReceiveEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReceiveEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public ReceiveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceiveEntity = new EntityInsertionAdapter<ReceiveEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an id of 0 arrive as NULL, so the table supplies the key, while any other
        // id, say 4, is stored as given. OR ABORT makes a constraint clash throw rather than
        // overwrite a row.
        return "INSERT OR ABORT INTO `ReceiveEntity`(`id`,`USER_NAME`,`USER_ID`,`ALARM_ID`,`RECEIVE_TIME`,`ALARM_TYPE`,`ALARM_REQUEST_CODE`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveEntity value) {
        stmt.bindLong(1, value.id);
        // The user name is the only column here that is checked for null; a null name is stored as
        // SQL NULL through bindNull.
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        stmt.bindLong(3, value.getUSER_ID());
        stmt.bindLong(4, value.getALARM_ID());
        // RECEIVE_TIME is bound as a long and read back with getLong, while the other numeric
        // columns are read with getInt.
        stmt.bindLong(5, value.getRECEIVE_TIME());
        stmt.bindLong(6, value.getALARM_TYPE());
        stmt.bindLong(7, value.getALARM_REQUEST_CODE());
      }
    };
    this.__deletionAdapterOfReceiveEntity = new EntityDeletionOrUpdateAdapter<ReceiveEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the entity do not affect which row
        // goes.
        return "DELETE FROM `ReceiveEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReceiveEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReceiveEntity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ReceiveEntity entity) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; if the insert throws, the transaction is never
      // marked successful and is rolled back.
      long _result = __insertionAdapterOfReceiveEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ReceiveEntity entity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is 0 when no row had the entity's id.
      _total +=__deletionAdapterOfReceiveEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is released in finally after the transaction ends, so it goes back to its
    // shared holder even if the delete throws.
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
  public List<ReceiveEntity> getAllReceiveEntity() {
    final String _sql = "SELECT * FROM ReceiveEntity";
    // The query has no bind arguments and comes from a pool, so it must be released after the
    // cursor is closed, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfALARMID = _cursor.getColumnIndexOrThrow("ALARM_ID");
      final int _cursorIndexOfRECEIVETIME = _cursor.getColumnIndexOrThrow("RECEIVE_TIME");
      final int _cursorIndexOfALARMTYPE = _cursor.getColumnIndexOrThrow("ALARM_TYPE");
      final int _cursorIndexOfALARMREQUESTCODE = _cursor.getColumnIndexOrThrow("ALARM_REQUEST_CODE");
      // The list is sized from the cursor's row count, so an empty table yields an empty list
      // rather than null.
      final List<ReceiveEntity> _result = new ArrayList<ReceiveEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReceiveEntity _item;
        _item = new ReceiveEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _item.setALARM_ID(_cursor.getInt(_cursorIndexOfALARMID));
        _item.setRECEIVE_TIME(_cursor.getLong(_cursorIndexOfRECEIVETIME));
        _item.setALARM_TYPE(_cursor.getInt(_cursorIndexOfALARMTYPE));
        _item.setALARM_REQUEST_CODE(_cursor.getInt(_cursorIndexOfALARMREQUESTCODE));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReceiveEntity loadReceiveItem(final int alarm_id) {
    final String _sql = "SELECT * FROM ReceiveEntity WHERE ALARM_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // alarm_id fills the single placeholder at position 1.
    _statement.bindLong(_argIndex, alarm_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfALARMID = _cursor.getColumnIndexOrThrow("ALARM_ID");
      final int _cursorIndexOfRECEIVETIME = _cursor.getColumnIndexOrThrow("RECEIVE_TIME");
      final int _cursorIndexOfALARMTYPE = _cursor.getColumnIndexOrThrow("ALARM_TYPE");
      final int _cursorIndexOfALARMREQUESTCODE = _cursor.getColumnIndexOrThrow("ALARM_REQUEST_CODE");
      final ReceiveEntity _result;
      // Only the first matching row is used, so if several rows share the alarm id the rest are
      // ignored, and no match gives null, which callers must check.
      if(_cursor.moveToFirst()) {
        _result = new ReceiveEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _result.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _result.setALARM_ID(_cursor.getInt(_cursorIndexOfALARMID));
        _result.setRECEIVE_TIME(_cursor.getLong(_cursorIndexOfRECEIVETIME));
        _result.setALARM_TYPE(_cursor.getInt(_cursorIndexOfALARMTYPE));
        _result.setALARM_REQUEST_CODE(_cursor.getInt(_cursorIndexOfALARMREQUESTCODE));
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
