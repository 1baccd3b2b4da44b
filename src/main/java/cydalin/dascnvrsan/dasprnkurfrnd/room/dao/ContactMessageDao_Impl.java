/*
 * Reads and clears contact rows through a Room database. deleteAllRows runs a shared DELETE
 * statement inside a transaction, so an exception rolls it back. getUsersWithRepos selects every
 * row and copies each one into a new ContactEntity. Three integer columns are turned into booleans
 * on the way. The cursor and pooled query are freed in a finally block.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public final class ContactMessageDao_Impl implements ContactMessageDao {
  private final RoomDatabase __db;

  /**
   * The statement is built once and reused through acquire and release instead of being compiled
   * on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public ContactMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContactEntity";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllRows() {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it is returned even when the delete throws.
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
  public List<ContactEntity> getUsersWithRepos() {
    // There is no WHERE or ORDER BY clause, so every row is read in whatever order SQLite returns
    // it.
    final String _sql = "SELECT * from ContactEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a named column is missing, so these names must match the
      // table's columns exactly.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfUSERID = _cursor.getColumnIndexOrThrow("USER_ID");
      final int _cursorIndexOfUSERABOUT = _cursor.getColumnIndexOrThrow("USER_ABOUT");
      final int _cursorIndexOfUSERPHONENUMBER = _cursor.getColumnIndexOrThrow("USER_PHONE_NUMBER");
      final int _cursorIndexOfUSERPROFILEPICTUREPATH = _cursor.getColumnIndexOrThrow("USER_PROFILE_PICTURE_PATH");
      final int _cursorIndexOfUSERLASTSEENSTATUS = _cursor.getColumnIndexOrThrow("USER_LAST_SEEN_STATUS");
      final int _cursorIndexOfUSERLASTSEENSTATUSTEXT = _cursor.getColumnIndexOrThrow("USER_LAST_SEEN_STATUS_TEXT");
      final int _cursorIndexOfUSERSTATUSADDED = _cursor.getColumnIndexOrThrow("USER_STATUS_ADDED");
      final int _cursorIndexOfUSERWALLPAPER = _cursor.getColumnIndexOrThrow("USER_WALLPAPER");
      final int _cursorIndexOfGROUPCHECK = _cursor.getColumnIndexOrThrow("GROUP_CHECK");
      final int _cursorIndexOfUSERUNREADCOUNT = _cursor.getColumnIndexOrThrow("USER_UNREAD_COUNT");
      final int _cursorIndexOfREADMESSAGE = _cursor.getColumnIndexOrThrow("READ_MESSAGE");
      // The cursor's row count sets the starting capacity, so the list does not grow while rows
      // are copied.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        _item = new ContactEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        _item.setUSER_ID(_cursor.getInt(_cursorIndexOfUSERID));
        _item.setUSER_ABOUT(_cursor.getString(_cursorIndexOfUSERABOUT));
        _item.setUSER_PHONE_NUMBER(_cursor.getString(_cursorIndexOfUSERPHONENUMBER));
        _item.setUSER_PROFILE_PICTURE_PATH(_cursor.getString(_cursorIndexOfUSERPROFILEPICTUREPATH));
        _item.setUSER_LAST_SEEN_STATUS(_cursor.getInt(_cursorIndexOfUSERLASTSEENSTATUS));
        _item.setUSER_LAST_SEEN_STATUS_TEXT(_cursor.getString(_cursorIndexOfUSERLASTSEENSTATUSTEXT));
        // The integer column becomes true for any nonzero value, so 0 reads as false while both 1
        // and 2 read as true; GROUP_CHECK and READ_MESSAGE below follow the same rule.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUSERSTATUSADDED);
        _item.setUSER_STATUS_ADDED(_tmp != 0);
        _item.setUSER_WALLPAPER(_cursor.getString(_cursorIndexOfUSERWALLPAPER));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGROUPCHECK);
        _item.setGROUP_CHECK(_tmp_1 != 0);
        _item.setUSER_UNREAD_COUNT(_cursor.getInt(_cursorIndexOfUSERUNREADCOUNT));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfREADMESSAGE);
        _item.setREAD_MESSAGE(_tmp_2 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to RoomSQLiteQuery's pool, and both
      // steps run even if copying a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
