/*
 * Implements StatusDao on a Room database, mapping StatusEntity objects to rows of the
 * StatusEntity table and back. The constructor builds an insertion adapter, a deletion adapter, an
 * update adapter and a shared whole-table delete statement, all on the same database handle. Each
 * write method wraps its adapter or statement call in a transaction on that handle. The two read
 * methods run a SELECT through a pooled query object and copy every cursor row, column by column,
 * into a new entity. They return the filled list and always close the cursor and release the query
 * afterwards.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StatusDao_Impl implements StatusDao {
  /**
   * Database handle used by every adapter, statement and query in this class; all transactions
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared INSERT for one entity; its bind method fills the parameters in the column order its
   * SQL lists.
   */
  private final EntityInsertionAdapter<StatusEntity> __insertionAdapterOfStatusEntity;

  /**
   * Prepared DELETE keyed only on id, so the other fields of the passed entity play no part in
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<StatusEntity> __deletionAdapterOfStatusEntity;

  /**
   * Prepared UPDATE that rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<StatusEntity> __updateAdapterOfStatusEntity;

  /**
   * Reusable statement that clears the whole table; it is acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatusEntity = new EntityInsertionAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which SQLite treats as a request for a new
        // rowid when id is an integer primary key. OR ABORT makes a constraint violation cancel
        // the statement and raise an exception instead of replacing a row.
        return "INSERT OR ABORT INTO `StatusEntity`(`id`,`USER_NAME`,`USER_PROFILE_IMAGE_PATH`,`USER_ID`,`STATUS_TIME`,`STATUS_TYPE`,`STATUS_IMAGE_PATH`,`STATUS_VIDEO_PATH`,`STATUS_VIEW_COUNT`,`STATUS_TEXT`,`STATUS_FONT_PATH`,`STATUS_BG_COLOR`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        // Parameter indexes are 1-based and must follow the column list above: id is 1, USER_NAME
        // is 2, and so on to STATUS_BG_COLOR at 12. Adding a column means changing both the SQL
        // and every index after it.
        stmt.bindLong(1, value.id);
        // Absent strings are bound as NULL because bindString does not accept null.
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        if (value.getUSER_PROFILE_IMAGE_PATH() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUSER_PROFILE_IMAGE_PATH());
        }
        // These values go straight to bindLong with no null check.
        stmt.bindLong(4, value.getUSER_ID());
        stmt.bindLong(5, value.getSTATUS_TIME());
        stmt.bindLong(6, value.getSTATUS_TYPE());
        if (value.getSTATUS_IMAGE_PATH() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSTATUS_IMAGE_PATH());
        }
        if (value.getSTATUS_VIDEO_PATH() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSTATUS_VIDEO_PATH());
        }
        stmt.bindLong(9, value.getSTATUS_VIEW_COUNT());
        if (value.getSTATUS_TEXT() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSTATUS_TEXT());
        }
        // STATUS_FONT_PATH is bound as an integer here, not as text, and is read back with getInt.
        stmt.bindLong(11, value.getSTATUS_FONT_PATH());
        stmt.bindLong(12, value.getSTATUS_BG_COLOR());
      }
    };
    this.__deletionAdapterOfStatusEntity = new EntityDeletionOrUpdateAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatusEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        // Only the id is bound, so the delete matches on the key alone.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfStatusEntity = new EntityDeletionOrUpdateAdapter<StatusEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once as the first SET value and once in WHERE. The row keeps its
        // key while every other column is overwritten with the entity's current values.
        return "UPDATE OR ABORT `StatusEntity` SET `id` = ?,`USER_NAME` = ?,`USER_PROFILE_IMAGE_PATH` = ?,`USER_ID` = ?,`STATUS_TIME` = ?,`STATUS_TYPE` = ?,`STATUS_IMAGE_PATH` = ?,`STATUS_VIDEO_PATH` = ?,`STATUS_VIEW_COUNT` = ?,`STATUS_TEXT` = ?,`STATUS_FONT_PATH` = ?,`STATUS_BG_COLOR` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusEntity value) {
        // Indexes 1 to 12 match the insert binding; index 13 feeds the WHERE clause.
        stmt.bindLong(1, value.id);
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        if (value.getUSER_PROFILE_IMAGE_PATH() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUSER_PROFILE_IMAGE_PATH());
        }
        stmt.bindLong(4, value.getUSER_ID());
        stmt.bindLong(5, value.getSTATUS_TIME());
        stmt.bindLong(6, value.getSTATUS_TYPE());
        if (value.getSTATUS_IMAGE_PATH() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSTATUS_IMAGE_PATH());
        }
        if (value.getSTATUS_VIDEO_PATH() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSTATUS_VIDEO_PATH());
        }
        stmt.bindLong(9, value.getSTATUS_VIEW_COUNT());
        if (value.getSTATUS_TEXT() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSTATUS_TEXT());
        }
        stmt.bindLong(11, value.getSTATUS_FONT_PATH());
        stmt.bindLong(12, value.getSTATUS_BG_COLOR());
        // This 13th parameter is the WHERE id and picks which row gets overwritten.
        stmt.bindLong(13, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM StatusEntity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final StatusEntity mStatusEntity) {
    // The insert runs inside a transaction. If insertAndReturnId throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // The result is the rowid of the new row; an OR ABORT conflict surfaces as an exception, not
      // as a return value.
      long _result = __insertionAdapterOfStatusEntity.insertAndReturnId(mStatusEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final StatusEntity mStatusEntity) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the DELETE removed, so the result is 0 when no row has that
      // id.
      _total +=__deletionAdapterOfStatusEntity.handle(mStatusEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StatusEntity mStatusEntity) {
    __db.beginTransaction();
    try {
      // The changed-row count from handle is discarded, so callers cannot tell whether any row
      // with this id existed.
      __updateAdapterOfStatusEntity.handle(mStatusEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is taken before the transaction and handed back in the finally block after it
    // ends, so the next call can reuse it even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRows.release(_stmt);
    }
  }

  @Override
  public List<StatusEntity> getAllStatusEntity() {
    final String _sql = "SELECT * FROM StatusEntity";
    // The second argument is the number of bind parameters, 0 here because the query has none. The
    // pooled query object is released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of letting a wrong field be read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERPROFILEIMAGEPATH = _cursor.getColumnIndexOrThrow("USER_PROFILE_IMAGE_PATH");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfSTATUSTIME = _cursor.getColumnIndexOrThrow("STATUS_TIME");
      final int _cursorIndexOfSTATUSTYPE = _cursor.getColumnIndexOrThrow("STATUS_TYPE");
      final int _cursorIndexOfSTATUSIMAGEPATH = _cursor.getColumnIndexOrThrow("STATUS_IMAGE_PATH");
      final int _cursorIndexOfSTATUSVIDEOPATH = _cursor.getColumnIndexOrThrow("STATUS_VIDEO_PATH");
      final int _cursorIndexOfSTATUSVIEWCOUNT = _cursor.getColumnIndexOrThrow("STATUS_VIEW_COUNT");
      final int _cursorIndexOfSTATUSTEXT = _cursor.getColumnIndexOrThrow("STATUS_TEXT");
      final int _cursorIndexOfSTATUSFONTPATH = _cursor.getColumnIndexOrThrow("STATUS_FONT_PATH");
      final int _cursorIndexOfSTATUSBGCOLOR = _cursor.getColumnIndexOrThrow("STATUS_BG_COLOR");
      // The list is pre-sized to the row count; an empty table yields an empty list, never null.
      final List<StatusEntity> _result = new ArrayList<StatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusEntity _item;
        _item = new StatusEntity();
        // On Android cursors a NULL integer column reads as 0 and a NULL text column reads as
        // null, so absent values come back in those forms.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_PROFILE_IMAGE_PATH(_cursor.getString(_cursorIndexOfUSERPROFILEIMAGEPATH));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        // STATUS_TIME is the only column read as a long; the other numeric fields are read with
        // getInt.
        _item.setSTATUS_TIME(_cursor.getLong(_cursorIndexOfSTATUSTIME));
        _item.setSTATUS_TYPE(_cursor.getInt(_cursorIndexOfSTATUSTYPE));
        _item.setSTATUS_IMAGE_PATH(_cursor.getString(_cursorIndexOfSTATUSIMAGEPATH));
        _item.setSTATUS_VIDEO_PATH(_cursor.getString(_cursorIndexOfSTATUSVIDEOPATH));
        _item.setSTATUS_VIEW_COUNT(_cursor.getInt(_cursorIndexOfSTATUSVIEWCOUNT));
        _item.setSTATUS_TEXT(_cursor.getString(_cursorIndexOfSTATUSTEXT));
        _item.setSTATUS_FONT_PATH(_cursor.getInt(_cursorIndexOfSTATUSFONTPATH));
        _item.setSTATUS_BG_COLOR(_cursor.getInt(_cursorIndexOfSTATUSBGCOLOR));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to its pool, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StatusEntity> getAllStatusOfParticularUser(final int userID) {
    // The mapping is the same as in getAllStatusEntity, but only rows whose USER_ID equals the
    // argument are returned.
    final String _sql = "SELECT * FROM StatusEntity WHERE USER_ID=?";
    // One bind parameter is reserved for the USER_ID placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int user id is widened to a long and bound at parameter 1.
    _statement.bindLong(_argIndex, userID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERPROFILEIMAGEPATH = _cursor.getColumnIndexOrThrow("USER_PROFILE_IMAGE_PATH");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfSTATUSTIME = _cursor.getColumnIndexOrThrow("STATUS_TIME");
      final int _cursorIndexOfSTATUSTYPE = _cursor.getColumnIndexOrThrow("STATUS_TYPE");
      final int _cursorIndexOfSTATUSIMAGEPATH = _cursor.getColumnIndexOrThrow("STATUS_IMAGE_PATH");
      final int _cursorIndexOfSTATUSVIDEOPATH = _cursor.getColumnIndexOrThrow("STATUS_VIDEO_PATH");
      final int _cursorIndexOfSTATUSVIEWCOUNT = _cursor.getColumnIndexOrThrow("STATUS_VIEW_COUNT");
      final int _cursorIndexOfSTATUSTEXT = _cursor.getColumnIndexOrThrow("STATUS_TEXT");
      final int _cursorIndexOfSTATUSFONTPATH = _cursor.getColumnIndexOrThrow("STATUS_FONT_PATH");
      final int _cursorIndexOfSTATUSBGCOLOR = _cursor.getColumnIndexOrThrow("STATUS_BG_COLOR");
      // A user with no rows gets an empty list.
      final List<StatusEntity> _result = new ArrayList<StatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusEntity _item;
        _item = new StatusEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_PROFILE_IMAGE_PATH(_cursor.getString(_cursorIndexOfUSERPROFILEIMAGEPATH));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _item.setSTATUS_TIME(_cursor.getLong(_cursorIndexOfSTATUSTIME));
        _item.setSTATUS_TYPE(_cursor.getInt(_cursorIndexOfSTATUSTYPE));
        _item.setSTATUS_IMAGE_PATH(_cursor.getString(_cursorIndexOfSTATUSIMAGEPATH));
        _item.setSTATUS_VIDEO_PATH(_cursor.getString(_cursorIndexOfSTATUSVIDEOPATH));
        _item.setSTATUS_VIEW_COUNT(_cursor.getInt(_cursorIndexOfSTATUSVIEWCOUNT));
        _item.setSTATUS_TEXT(_cursor.getString(_cursorIndexOfSTATUSTEXT));
        _item.setSTATUS_FONT_PATH(_cursor.getInt(_cursorIndexOfSTATUSFONTPATH));
        _item.setSTATUS_BG_COLOR(_cursor.getInt(_cursorIndexOfSTATUSBGCOLOR));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup follows the same order as in the unfiltered query.
      _cursor.close();
      _statement.release();
    }
  }
}
