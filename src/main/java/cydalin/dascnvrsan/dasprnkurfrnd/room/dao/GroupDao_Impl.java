/*
 * Stores, changes and reads GroupUserEnitity rows through the one RoomDatabase passed to the
 * constructor. The constructor builds the reusable insert, delete, update and delete-all
 * statements, and the public methods share them later. Each write method opens a transaction, runs
 * its statement, marks the transaction successful and ends it in a finally block, so a thrown
 * error leaves it unmarked and its change is rolled back. The two read methods run a SELECT, copy
 * every cursor row into a new entity by column name, and always close the cursor and release the
 * pooled query afterwards. Booleans are written as 1 or 0, and on read any nonzero value means
 * true.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;

import java.util.ArrayList;
import java.util.List;

public final class GroupDao_Impl implements GroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGroupUserEnitity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupUserEnitity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupUserEnitity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupUserEnitity = new EntityInsertionAdapter<GroupUserEnitity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which leaves the key to the table, while any other
        // id, such as 12, is written as given. OR ABORT makes a constraint clash throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `GroupUserEnitity`(`id`,`GROUP_USER_NAME`,`GROUP_USER_ID`,`GROUP_USER_ABOUT`,`GROUP_USER_PROFILE_PATH`,`GROUP_USER_ADMIN`,`GROUP_USER_COLOR`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserEnitity value) {
        stmt.bindLong(1, value.id);
        // bindString is never handed null here: a null name goes through bindNull and is stored as
        // SQL NULL, and the same pattern guards ABOUT and PROFILE_PATH.
        if (value.getGROUP_USER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGROUP_USER_NAME());
        }
        stmt.bindLong(3, value.getGROUP_USER_ID());
        if (value.getGROUP_USER_ABOUT() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGROUP_USER_ABOUT());
        }
        if (value.getGROUP_USER_PROFILE_PATH() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGROUP_USER_PROFILE_PATH());
        }
        final int _tmp;
        // The admin flag is stored as an integer, true as 1 and false as 0, which the read methods
        // turn back with a nonzero test.
        _tmp = value.isGROUP_USER_ADMIN() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getGROUP_USER_COLOR());
      }
    };
    this.__deletionAdapterOfGroupUserEnitity = new EntityDeletionOrUpdateAdapter<GroupUserEnitity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the other fields of the passed entity play no part in what
        // is removed.
        return "DELETE FROM `GroupUserEnitity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserEnitity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfGroupUserEnitity = new EntityDeletionOrUpdateAdapter<GroupUserEnitity>(__db) {
      @Override
      public String createQuery() {
        // The id is set to itself and also used in the WHERE clause, so an entity whose id matches
        // no row changes nothing and raises no error.
        return "UPDATE OR ABORT `GroupUserEnitity` SET `id` = ?,`GROUP_USER_NAME` = ?,`GROUP_USER_ID` = ?,`GROUP_USER_ABOUT` = ?,`GROUP_USER_PROFILE_PATH` = ?,`GROUP_USER_ADMIN` = ?,`GROUP_USER_COLOR` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupUserEnitity value) {
        stmt.bindLong(1, value.id);
        if (value.getGROUP_USER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGROUP_USER_NAME());
        }
        stmt.bindLong(3, value.getGROUP_USER_ID());
        if (value.getGROUP_USER_ABOUT() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGROUP_USER_ABOUT());
        }
        if (value.getGROUP_USER_PROFILE_PATH() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGROUP_USER_PROFILE_PATH());
        }
        final int _tmp;
        _tmp = value.isGROUP_USER_ADMIN() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getGROUP_USER_COLOR());
        // Position 8 feeds the WHERE clause and must carry the same id as position 1, or the
        // matched row's key would be rewritten to a different value.
        stmt.bindLong(8, value.id);
      }
    };
    // Holds the single DELETE with no parameters that empties the table; acquire and release let
    // deleteAllRows reuse one compiled statement.
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GroupUserEnitity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GroupUserEnitity enitity) {
    __db.beginTransaction();
    try {
      // Returns the row id of the newly inserted row; a constraint clash throws before
      // setTransactionSuccessful, so endTransaction rolls the insert back.
      long _result = __insertionAdapterOfGroupUserEnitity.insertAndReturnId(enitity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final GroupUserEnitity enitity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, so the result is 0 when no row had this
      // entity's id.
      _total +=__deletionAdapterOfGroupUserEnitity.handle(enitity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<GroupUserEnitity> enitity) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity and sums the counts: a list of three where
      // one id is absent gives 2, and an empty list gives 0.
      _total +=__deletionAdapterOfGroupUserEnitity.handleMultiple(enitity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final GroupUserEnitity enitity) {
    __db.beginTransaction();
    try {
      // The updated-row count from handle is dropped, so a caller cannot tell whether any row was
      // found.
      __updateAdapterOfGroupUserEnitity.handle(enitity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the shared statement is handed back even when the delete throws.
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
  public List<GroupUserEnitity> getAllGroupUser() {
    final String _sql = "SELECT * FROM GroupUserEnitity";
    // The query has zero bind arguments and comes from a pool, so it must be released, which the
    // finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the row loop does not depend on the column
      // order of SELECT *. A missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGROUPUSERNAME = _cursor.getColumnIndexOrThrow("GROUP_USER_NAME");
      final int _cursorIndexOfGROUPUSERID = _cursor.getColumnIndexOrThrow("GROUP_USER_ID");
      final int _cursorIndexOfGROUPUSERABOUT = _cursor.getColumnIndexOrThrow("GROUP_USER_ABOUT");
      final int _cursorIndexOfGROUPUSERPROFILEPATH = _cursor.getColumnIndexOrThrow("GROUP_USER_PROFILE_PATH");
      final int _cursorIndexOfGROUPUSERADMIN = _cursor.getColumnIndexOrThrow("GROUP_USER_ADMIN");
      final int _cursorIndexOfGROUPUSERCOLOR = _cursor.getColumnIndexOrThrow("GROUP_USER_COLOR");
      // The list is presized to the cursor's row count, so an empty table gives an empty list,
      // never null.
      final List<GroupUserEnitity> _result = new ArrayList<GroupUserEnitity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUserEnitity _item;
        _item = new GroupUserEnitity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setGROUP_USER_NAME(_cursor.getString(_cursorIndexOfGROUPUSERNAME));
        _item.setGROUP_USER_ID(_cursor.getInt(_cursorIndexOfGROUPUSERID));
        _item.setGROUP_USER_ABOUT(_cursor.getString(_cursorIndexOfGROUPUSERABOUT));
        _item.setGROUP_USER_PROFILE_PATH(_cursor.getString(_cursorIndexOfGROUPUSERPROFILEPATH));
        final boolean _tmpGROUP_USER_ADMIN;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGROUPUSERADMIN);
        // Any nonzero stored value, for example 2, reads back as true.
        _tmpGROUP_USER_ADMIN = _tmp != 0;
        _item.setGROUP_USER_ADMIN(_tmpGROUP_USER_ADMIN);
        _item.setGROUP_USER_COLOR(_cursor.getInt(_cursorIndexOfGROUPUSERCOLOR));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupUserEnitity> getAllGroupUserBySameId(final int user_id) {
    final String _sql = "SELECT * FROM GroupUserEnitity WHERE GROUP_USER_ID=?";
    // There is one bind argument, and user_id fills it at position 1; an id with no matching rows
    // yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, user_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGROUPUSERNAME = _cursor.getColumnIndexOrThrow("GROUP_USER_NAME");
      final int _cursorIndexOfGROUPUSERID = _cursor.getColumnIndexOrThrow("GROUP_USER_ID");
      final int _cursorIndexOfGROUPUSERABOUT = _cursor.getColumnIndexOrThrow("GROUP_USER_ABOUT");
      final int _cursorIndexOfGROUPUSERPROFILEPATH = _cursor.getColumnIndexOrThrow("GROUP_USER_PROFILE_PATH");
      final int _cursorIndexOfGROUPUSERADMIN = _cursor.getColumnIndexOrThrow("GROUP_USER_ADMIN");
      final int _cursorIndexOfGROUPUSERCOLOR = _cursor.getColumnIndexOrThrow("GROUP_USER_COLOR");
      final List<GroupUserEnitity> _result = new ArrayList<GroupUserEnitity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupUserEnitity _item;
        _item = new GroupUserEnitity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setGROUP_USER_NAME(_cursor.getString(_cursorIndexOfGROUPUSERNAME));
        _item.setGROUP_USER_ID(_cursor.getInt(_cursorIndexOfGROUPUSERID));
        _item.setGROUP_USER_ABOUT(_cursor.getString(_cursorIndexOfGROUPUSERABOUT));
        _item.setGROUP_USER_PROFILE_PATH(_cursor.getString(_cursorIndexOfGROUPUSERPROFILEPATH));
        final boolean _tmpGROUP_USER_ADMIN;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGROUPUSERADMIN);
        _tmpGROUP_USER_ADMIN = _tmp != 0;
        _item.setGROUP_USER_ADMIN(_tmpGROUP_USER_ADMIN);
        _item.setGROUP_USER_COLOR(_cursor.getInt(_cursorIndexOfGROUPUSERCOLOR));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
