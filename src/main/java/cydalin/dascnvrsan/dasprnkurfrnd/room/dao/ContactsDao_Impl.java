/*
 * Writes ContactEntity rows and reads ContactEntity and MessageEntity rows through the
 * RoomDatabase given to the constructor. The constructor prepares reusable statement holders for
 * insert, delete by id, update by id and delete of all contacts. Their bind methods copy an
 * entity's fields into numbered SQL parameters, with booleans stored as 1 or 0. Each write runs
 * one holder inside a transaction that is marked successful only after the statement returns, so a
 * throwing statement commits nothing. Each read binds its arguments to a pooled query, copies
 * every cursor row into a new entity, turns integers back into booleans by a nonzero test, and
 * closes the cursor and releases the query in a finally block.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warning silenced here comes from the raw EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter field types below, which hold adapters typed for ContactEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsDao_Impl implements ContactsDao {
  // Every statement holder below is built against this database, and every transaction and query
  // in this class runs on it, so all methods share its connection and transaction state.
  private final RoomDatabase __db;

  // Holds the insert statement for a single ContactEntity. Because the field type is raw, the
  // ContactEntity typing is checked only where the anonymous adapter is created in the
  // constructor.
  private final EntityInsertionAdapter __insertionAdapterOfContactEntity;

  // Matches rows by the id column alone, so every other field of the entity passed to delete is
  // ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContactEntity;

  // Rewrites all thirteen columns of the row whose id equals the entity's id, including the id
  // column itself, which is set to the same value.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContactEntity;

  // A parameterless statement that empties the ContactEntity table. deleteAllRows acquires it and
  // releases it on each call, so the compiled statement can be handed out again to later calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  // Only builds the statement holders. No SQL runs here, because each holder compiles its query
  // when it is first acquired on the database.
  public ContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL parameter positions and the bind positions below must stay in step. Adding a column
    // means extending both the column list and the bind method, and doing the same in the update
    // adapter.
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // The nullif wrapper turns a bound id of 0 into NULL, so an entity whose id is still 0
        // gets an id chosen by the database when id is an integer primary key. OR ABORT makes a
        // constraint conflict, such as an existing id, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `ContactEntity`(`id`,`USER_NAME`,`USER_ID`,`USER_ABOUT`,`USER_PHONE_NUMBER`,`USER_PROFILE_PICTURE_PATH`,`USER_LAST_SEEN_STATUS`,`USER_LAST_SEEN_STATUS_TEXT`,`USER_STATUS_ADDED`,`USER_WALLPAPER`,`GROUP_CHECK`,`USER_UNREAD_COUNT`,`READ_MESSAGE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // Position 1 feeds nullif. For example, id 0 is stored as NULL and receives a fresh id,
        // while id 12 is inserted as 12 and aborts if a row with 12 already exists.
        stmt.bindLong(1, value.id);
        // Android's bindString refuses a null value, so each nullable text field is tested first
        // and bound as SQL NULL when it is missing.
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        // USER_ID is a primitive read through a getter, so it is always bound as a number and
        // never as NULL.
        stmt.bindLong(3, value.getUSER_ID());
        if (value.getUSER_ABOUT() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUSER_ABOUT());
        }
        if (value.getUSER_PHONE_NUMBER() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUSER_PHONE_NUMBER());
        }
        if (value.getUSER_PROFILE_PICTURE_PATH() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUSER_PROFILE_PICTURE_PATH());
        }
        // USER_LAST_SEEN_STATUS is bound as its numeric value and never as NULL, because the
        // getter returns a primitive.
        stmt.bindLong(7, value.getUSER_LAST_SEEN_STATUS());
        if (value.getUSER_LAST_SEEN_STATUS_TEXT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUSER_LAST_SEEN_STATUS_TEXT());
        }
        // Booleans are stored as integers, true as 1 and false as 0. The read methods and the
        // GROUP_CHECK and USER_STATUS_ADDED filters below rely on exactly these two values.
        final int _tmp;
        _tmp = value.isUSER_STATUS_ADDED() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getUSER_WALLPAPER() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUSER_WALLPAPER());
        }
        final int _tmp_1;
        _tmp_1 = value.isGROUP_CHECK() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // The unread count is bound unchanged as a long, so a negative or zero count is stored as
        // given.
        stmt.bindLong(12, value.getUSER_UNREAD_COUNT());
        final int _tmp_2;
        _tmp_2 = value.isREAD_MESSAGE() ? 1 : 0;
        // Position 13 is the last placeholder. The thirteen bound values line up one to one with
        // the thirteen columns named in the INSERT.
        stmt.bindLong(13, _tmp_2);
      }
    };
    // This holder is used only by delete. handle binds one entity, runs the statement and reports
    // how many rows it removed.
    this.__deletionAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared. Two ContactEntity objects with equal ids delete the same row,
        // whatever their other fields hold.
        return "DELETE FROM `ContactEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // For an entity that was never inserted and still has id 0, this matches only a row stored
        // with id 0. Because insert maps 0 to NULL, such a delete usually removes nothing.
        stmt.bindLong(1, value.id);
      }
    };
    // Shares the bind layout of the insertion adapter for positions 1 to 13 and adds a fourteenth
    // parameter for the WHERE clause.
    this.__updateAdapterOfContactEntity = new EntityDeletionOrUpdateAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw rather than silently skip the row. The WHERE
        // clause selects the target row by id.
        return "UPDATE OR ABORT `ContactEntity` SET `id` = ?,`USER_NAME` = ?,`USER_ID` = ?,`USER_ABOUT` = ?,`USER_PHONE_NUMBER` = ?,`USER_PROFILE_PICTURE_PATH` = ?,`USER_LAST_SEEN_STATUS` = ?,`USER_LAST_SEEN_STATUS_TEXT` = ?,`USER_STATUS_ADDED` = ?,`USER_WALLPAPER` = ?,`GROUP_CHECK` = ?,`USER_UNREAD_COUNT` = ?,`READ_MESSAGE` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactEntity value) {
        // Position 1 sets the id column to the entity's own id. Because position 14 matches on
        // that same value, the row keeps its id.
        stmt.bindLong(1, value.id);
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUSER_NAME());
        }
        stmt.bindLong(3, value.getUSER_ID());
        if (value.getUSER_ABOUT() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUSER_ABOUT());
        }
        if (value.getUSER_PHONE_NUMBER() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUSER_PHONE_NUMBER());
        }
        if (value.getUSER_PROFILE_PICTURE_PATH() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUSER_PROFILE_PICTURE_PATH());
        }
        stmt.bindLong(7, value.getUSER_LAST_SEEN_STATUS());
        if (value.getUSER_LAST_SEEN_STATUS_TEXT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUSER_LAST_SEEN_STATUS_TEXT());
        }
        final int _tmp;
        _tmp = value.isUSER_STATUS_ADDED() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getUSER_WALLPAPER() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUSER_WALLPAPER());
        }
        final int _tmp_1;
        _tmp_1 = value.isGROUP_CHECK() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getUSER_UNREAD_COUNT());
        final int _tmp_2;
        _tmp_2 = value.isREAD_MESSAGE() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Position 14 feeds the WHERE clause. If it differed from position 1, the matched row
        // would be moved to a different id.
        stmt.bindLong(14, value.id);
      }
    };
    // SharedSQLiteStatement reuses one compiled statement while it is free. If it is already in
    // use, it hands out a fresh one, so acquire must always be paired with release.
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of ContactEntity is removed in one statement.
        final String _query = "DELETE FROM ContactEntity";
        return _query;
      }
    };
  }

  // Returns the row id SQLite reports for the new row, or throws if the insert aborts.
  @Override
  public long insert(final ContactEntity contactEntity) {
    // The transaction makes the insert commit only if it completes. If insertAndReturnId throws,
    // for example on a duplicate id, setTransactionSuccessful is skipped and endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      // For an integer primary key, the returned row id is the stored id. For example, a contact
      // inserted with id 0 into a table whose largest id is 6 normally comes back as 7.
      long _result = __insertionAdapterOfContactEntity.insertAndReturnId(contactEntity);
      // Must run before endTransaction and only after the statement succeeded, because it is what
      // lets endTransaction commit instead of rolling back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so each beginTransaction is matched. Without this, a
      // thrown exception would leave the database inside an open transaction.
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed, which is 0 when no row has the entity's id.
  @Override
  public int delete(final ContactEntity contactEntity) {
    __db.beginTransaction();
    try {
      // The count starts at 0 and receives the number of rows the delete statement reports. For
      // example, deleting a contact whose id exists once yields 1, and one whose id is absent
      // yields 0.
      int _total = 0;
      _total += __deletionAdapterOfContactEntity.handle(contactEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count from handle is discarded. An entity whose id matches no row updates
  // nothing, and the caller cannot tell from the return value.
  @Override
  public void update(final ContactEntity contactEntity) {
    __db.beginTransaction();
    try {
      // A constraint conflict raised by UPDATE OR ABORT propagates from here, skips
      // setTransactionSuccessful and so rolls the update back.
      __updateAdapterOfContactEntity.handle(contactEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is acquired before the transaction starts and released only after the
    // transaction ends, so it is not handed to another caller while this call still uses it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
    __db.beginTransaction();
    try {
      // The number of removed rows is returned by executeUpdateDelete but ignored, so emptying an
      // already empty table looks the same as emptying a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes last in the finally block and runs even when the delete throws, which
      // returns the compiled statement for reuse.
      __preparedStmtOfDeleteAllRows.release(_stmt);
    }
  }

  // Returns the contacts whose stored GROUP_CHECK equals the argument as 1 or 0. The result is an
  // empty list, never null, when none match.
  @Override
  public List<ContactEntity> getAllContact(boolean groupCheck) {
    // The comparison is against the exact integer bound below. A row holding GROUP_CHECK 2 would
    // read back as true yet match neither true nor false, though rows written by this class only
    // hold 0 or 1.
    final String _sql = "SELECT * FROM ContactEntity WHERE GROUP_CHECK=?";
    // Takes a query object from Room's pool sized for one argument, matching the single
    // placeholder. The finally block releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // A true argument becomes 1 and a false one becomes 0, the same encoding the adapters use when
    // writing.
    _tmp = groupCheck ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Runs outside any transaction. Room checks the calling thread here and by default refuses
    // queries on the main thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException for a missing name, so a schema lacking any of these columns
      // fails before a row is read.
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
      // The list is presized to the row count, so it does not grow while rows are added. With zero
      // rows it stays empty.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext visits every row exactly once
      // and the loop ends when no rows remain.
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        _item = new ContactEntity();
        final int _tmpId;
        // The id is read with getInt, whereas insert reports new ids as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSER_NAME(_tmpUSER_NAME);
        final int _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getInt(_cursorIndexOfUSERID);
        _item.setUSER_ID(_tmpUSER_ID);
        final String _tmpUSER_ABOUT;
        _tmpUSER_ABOUT = _cursor.getString(_cursorIndexOfUSERABOUT);
        _item.setUSER_ABOUT(_tmpUSER_ABOUT);
        final String _tmpUSER_PHONE_NUMBER;
        _tmpUSER_PHONE_NUMBER = _cursor.getString(_cursorIndexOfUSERPHONENUMBER);
        _item.setUSER_PHONE_NUMBER(_tmpUSER_PHONE_NUMBER);
        final String _tmpUSER_PROFILE_PICTURE_PATH;
        _tmpUSER_PROFILE_PICTURE_PATH = _cursor.getString(_cursorIndexOfUSERPROFILEPICTUREPATH);
        _item.setUSER_PROFILE_PICTURE_PATH(_tmpUSER_PROFILE_PICTURE_PATH);
        final int _tmpUSER_LAST_SEEN_STATUS;
        _tmpUSER_LAST_SEEN_STATUS = _cursor.getInt(_cursorIndexOfUSERLASTSEENSTATUS);
        _item.setUSER_LAST_SEEN_STATUS(_tmpUSER_LAST_SEEN_STATUS);
        final String _tmpUSER_LAST_SEEN_STATUS_TEXT;
        _tmpUSER_LAST_SEEN_STATUS_TEXT = _cursor.getString(_cursorIndexOfUSERLASTSEENSTATUSTEXT);
        _item.setUSER_LAST_SEEN_STATUS_TEXT(_tmpUSER_LAST_SEEN_STATUS_TEXT);
        final boolean _tmpUSER_STATUS_ADDED;
        final int _tmp_1;
        // Any nonzero stored value maps to true. For example, 1 and 2 both give true, and only 0
        // gives false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfUSERSTATUSADDED);
        _tmpUSER_STATUS_ADDED = _tmp_1 != 0;
        _item.setUSER_STATUS_ADDED(_tmpUSER_STATUS_ADDED);
        final String _tmpUSER_WALLPAPER;
        _tmpUSER_WALLPAPER = _cursor.getString(_cursorIndexOfUSERWALLPAPER);
        _item.setUSER_WALLPAPER(_tmpUSER_WALLPAPER);
        final boolean _tmpGROUP_CHECK;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGROUPCHECK);
        _tmpGROUP_CHECK = _tmp_2 != 0;
        _item.setGROUP_CHECK(_tmpGROUP_CHECK);
        final int _tmpUSER_UNREAD_COUNT;
        _tmpUSER_UNREAD_COUNT = _cursor.getInt(_cursorIndexOfUSERUNREADCOUNT);
        _item.setUSER_UNREAD_COUNT(_tmpUSER_UNREAD_COUNT);
        final boolean _tmpREAD_MESSAGE;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfREADMESSAGE);
        _tmpREAD_MESSAGE = _tmp_3 != 0;
        _item.setREAD_MESSAGE(_tmpREAD_MESSAGE);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws. After release
      // the pooled query may be reused elsewhere, so it must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every contact with no filter and no ORDER BY, so the order is whatever SQLite's table
  // scan yields. An empty table gives an empty list.
  @Override
  public List<ContactEntity> getAllContactNew() {
    final String _sql = "SELECT * FROM ContactEntity";
    // Zero arguments are declared because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Uses the same thirteen column lookups as getAllContact. Each name must match a
      // ContactEntity column exactly, or the lookup throws before any row is read.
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
      // The list is presized from the cursor's row count.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        _item = new ContactEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSER_NAME(_tmpUSER_NAME);
        final int _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getInt(_cursorIndexOfUSERID);
        _item.setUSER_ID(_tmpUSER_ID);
        final String _tmpUSER_ABOUT;
        _tmpUSER_ABOUT = _cursor.getString(_cursorIndexOfUSERABOUT);
        _item.setUSER_ABOUT(_tmpUSER_ABOUT);
        final String _tmpUSER_PHONE_NUMBER;
        _tmpUSER_PHONE_NUMBER = _cursor.getString(_cursorIndexOfUSERPHONENUMBER);
        _item.setUSER_PHONE_NUMBER(_tmpUSER_PHONE_NUMBER);
        final String _tmpUSER_PROFILE_PICTURE_PATH;
        _tmpUSER_PROFILE_PICTURE_PATH = _cursor.getString(_cursorIndexOfUSERPROFILEPICTUREPATH);
        _item.setUSER_PROFILE_PICTURE_PATH(_tmpUSER_PROFILE_PICTURE_PATH);
        final int _tmpUSER_LAST_SEEN_STATUS;
        _tmpUSER_LAST_SEEN_STATUS = _cursor.getInt(_cursorIndexOfUSERLASTSEENSTATUS);
        _item.setUSER_LAST_SEEN_STATUS(_tmpUSER_LAST_SEEN_STATUS);
        final String _tmpUSER_LAST_SEEN_STATUS_TEXT;
        _tmpUSER_LAST_SEEN_STATUS_TEXT = _cursor.getString(_cursorIndexOfUSERLASTSEENSTATUSTEXT);
        _item.setUSER_LAST_SEEN_STATUS_TEXT(_tmpUSER_LAST_SEEN_STATUS_TEXT);
        final boolean _tmpUSER_STATUS_ADDED;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUSERSTATUSADDED);
        // USER_STATUS_ADDED is decoded by the same nonzero test as the other flags, so it is true
        // for any stored value other than 0.
        _tmpUSER_STATUS_ADDED = _tmp != 0;
        _item.setUSER_STATUS_ADDED(_tmpUSER_STATUS_ADDED);
        final String _tmpUSER_WALLPAPER;
        _tmpUSER_WALLPAPER = _cursor.getString(_cursorIndexOfUSERWALLPAPER);
        _item.setUSER_WALLPAPER(_tmpUSER_WALLPAPER);
        final boolean _tmpGROUP_CHECK;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGROUPCHECK);
        _tmpGROUP_CHECK = _tmp_1 != 0;
        _item.setGROUP_CHECK(_tmpGROUP_CHECK);
        final int _tmpUSER_UNREAD_COUNT;
        _tmpUSER_UNREAD_COUNT = _cursor.getInt(_cursorIndexOfUSERUNREADCOUNT);
        _item.setUSER_UNREAD_COUNT(_tmpUSER_UNREAD_COUNT);
        final boolean _tmpREAD_MESSAGE;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfREADMESSAGE);
        _tmpREAD_MESSAGE = _tmp_2 != 0;
        _item.setREAD_MESSAGE(_tmpREAD_MESSAGE);
        // Each row produces one new ContactEntity, so callers get independent objects that share
        // no state with the database.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup here mirrors getAllContact and runs whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the MessageEntity table rather than ContactEntity and returns every message whose
  // KEY_MSG_ID equals msgId. The list is empty when none match.
  @Override
  public List<MessageEntity> findAllContactWithMessage(int msgId) {
    final String _sql = "SELECT * FROM MessageEntity WHERE KEY_MSG_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // msgId is bound as a long, and the match is an exact numeric equality on KEY_MSG_ID.
    _statement.bindLong(_argIndex, msgId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Thirty column indexes are resolved up front, one per MessageEntity field copied below. A
      // missing name throws IllegalArgumentException before any message is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
      // This lookup and the next several pass names ending in a space. getColumnIndexOrThrow
      // compares the text as given, so these strings must equal the stored column names character
      // for character, including that space.
      final int _cursorIndexOfKEYMESSAGEDATE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_DATE ");
      final int _cursorIndexOfKEYIMAGEVIDEOPATH = _cursor.getColumnIndexOrThrow("KEY_IMAGE_VIDEO_PATH ");
      final int _cursorIndexOfKEYVIDEOLENGTH = _cursor.getColumnIndexOrThrow("KEY_VIDEO_LENGTH ");
      final int _cursorIndexOfKEYSTICKERPATH = _cursor.getColumnIndexOrThrow("KEY_STICKER_PATH ");
      final int _cursorIndexOfKEYAUDIOPATH = _cursor.getColumnIndexOrThrow("KEY_AUDIO_PATH ");
      final int _cursorIndexOfKEYAUDIOTYPE = _cursor.getColumnIndexOrThrow("KEY_AUDIO_TYPE ");
      final int _cursorIndexOfKEYAUDIODURATION = _cursor.getColumnIndexOrThrow("KEY_AUDIO_DURATION ");
      final int _cursorIndexOfKEYDATEDIVIDER = _cursor.getColumnIndexOrThrow("KEY_DATE_DIVIDER");
      final int _cursorIndexOfKEYTEXTDIVIDER = _cursor.getColumnIndexOrThrow("KEY_TEXT_DIVIDER");
      final int _cursorIndexOfKEYMESSAGESTATUS = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_STATUS");
      final int _cursorIndexOfKEYMESSAGESTAR = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_STAR");
      final int _cursorIndexOfKEYEMPTYMESSAGE = _cursor.getColumnIndexOrThrow("KEY_EMPTY_MESSAGE");
      final int _cursorIndexOfKEYRECEIVENAME = _cursor.getColumnIndexOrThrow("KEY_RECEIVE_NAME");
      final int _cursorIndexOfKEYRECEIVEMESSAGECOLOR = _cursor.getColumnIndexOrThrow("KEY_RECEIVE_MESSAGE_COLOR");
      final int _cursorIndexOfKEYUSERFIRSTMESSAGE = _cursor.getColumnIndexOrThrow("KEY_USER_FIRST_MESSAGE");
      final int _cursorIndexOfKEYUSERENCRYPTIONMESSAGE = _cursor.getColumnIndexOrThrow("KEY_USER_ENCRYPTION_MESSAGE");
      final int _cursorIndexOfKEYREPLYMESSAGE = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE");
      final int _cursorIndexOfKEYREPLYMESSAGEFROMSENDER = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_FROM_SENDER");
      final int _cursorIndexOfKEYREPLYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_TYPE");
      final int _cursorIndexOfKEYREPLYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYREPLYMESSAGENAME = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_NAME");
      final int _cursorIndexOfKEYREPLYMESSAGEIMAGEPATH = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_IMAGE_PATH");
      // The list is presized to the number of matching messages.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final long _tmpId;
        // The message id is read as a long with getLong, unlike the contact queries, which read id
        // with getInt.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpUSER_MSG_ID;
        _tmpUSER_MSG_ID = _cursor.getInt(_cursorIndexOfUSERMSGID);
        _item.setUSER_MSG_ID(_tmpUSER_MSG_ID);
        final int _tmpKEY_MSG_ID;
        _tmpKEY_MSG_ID = _cursor.getInt(_cursorIndexOfKEYMSGID);
        _item.setKEY_MSG_ID(_tmpKEY_MSG_ID);
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSER_NAME(_tmpUSER_NAME);
        final boolean _tmpKEY_FROM_USER_ID;
        final int _tmp;
        // KEY_FROM_USER_ID is stored as an integer and read back as a boolean by the nonzero test,
        // in the same way as KEY_TO_USER_ID below.
        _tmp = _cursor.getInt(_cursorIndexOfKEYFROMUSERID);
        _tmpKEY_FROM_USER_ID = _tmp != 0;
        _item.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfKEYTOUSERID);
        _tmpKEY_TO_USER_ID = _tmp_1 != 0;
        _item.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        final String _tmpKEY_MESSAGE_TEXT;
        _tmpKEY_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYMESSAGETEXT);
        _item.setKEY_MESSAGE_TEXT(_tmpKEY_MESSAGE_TEXT);
        final String _tmpKEY_EXTRA_MESSAGE_TEXT;
        _tmpKEY_EXTRA_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT);
        _item.setKEY_EXTRA_MESSAGE_TEXT(_tmpKEY_EXTRA_MESSAGE_TEXT);
        final int _tmpKEY_MESSAGE_TYPE;
        _tmpKEY_MESSAGE_TYPE = _cursor.getInt(_cursorIndexOfKEYMESSAGETYPE);
        _item.setKEY_MESSAGE_TYPE(_tmpKEY_MESSAGE_TYPE);
        final long _tmpKEY_MESSAGE_DATE;
        // KEY_MESSAGE_DATE is read with getLong, so values beyond the int range survive intact.
        _tmpKEY_MESSAGE_DATE = _cursor.getLong(_cursorIndexOfKEYMESSAGEDATE);
        _item.setKEY_MESSAGE_DATE(_tmpKEY_MESSAGE_DATE);
        final String _tmpKEY_IMAGE_VIDEO_PATH;
        _tmpKEY_IMAGE_VIDEO_PATH = _cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH);
        _item.setKEY_IMAGE_VIDEO_PATH(_tmpKEY_IMAGE_VIDEO_PATH);
        final String _tmpKEY_VIDEO_LENGTH;
        _tmpKEY_VIDEO_LENGTH = _cursor.getString(_cursorIndexOfKEYVIDEOLENGTH);
        _item.setKEY_VIDEO_LENGTH(_tmpKEY_VIDEO_LENGTH);
        final String _tmpKEY_STICKER_PATH;
        _tmpKEY_STICKER_PATH = _cursor.getString(_cursorIndexOfKEYSTICKERPATH);
        _item.setKEY_STICKER_PATH(_tmpKEY_STICKER_PATH);
        final String _tmpKEY_AUDIO_PATH;
        _tmpKEY_AUDIO_PATH = _cursor.getString(_cursorIndexOfKEYAUDIOPATH);
        _item.setKEY_AUDIO_PATH(_tmpKEY_AUDIO_PATH);
        final int _tmpKEY_AUDIO_TYPE;
        _tmpKEY_AUDIO_TYPE = _cursor.getInt(_cursorIndexOfKEYAUDIOTYPE);
        _item.setKEY_AUDIO_TYPE(_tmpKEY_AUDIO_TYPE);
        final String _tmpKEY_AUDIO_DURATION;
        _tmpKEY_AUDIO_DURATION = _cursor.getString(_cursorIndexOfKEYAUDIODURATION);
        _item.setKEY_AUDIO_DURATION(_tmpKEY_AUDIO_DURATION);
        final long _tmpKEY_DATE_DIVIDER;
        // KEY_DATE_DIVIDER is a long column read with getLong, while KEY_TEXT_DIVIDER next to it
        // is read as text.
        _tmpKEY_DATE_DIVIDER = _cursor.getLong(_cursorIndexOfKEYDATEDIVIDER);
        _item.setKEY_DATE_DIVIDER(_tmpKEY_DATE_DIVIDER);
        final String _tmpKEY_TEXT_DIVIDER;
        _tmpKEY_TEXT_DIVIDER = _cursor.getString(_cursorIndexOfKEYTEXTDIVIDER);
        _item.setKEY_TEXT_DIVIDER(_tmpKEY_TEXT_DIVIDER);
        final int _tmpKEY_MESSAGE_STATUS;
        _tmpKEY_MESSAGE_STATUS = _cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS);
        _item.setKEY_MESSAGE_STATUS(_tmpKEY_MESSAGE_STATUS);
        final boolean _tmpKEY_MESSAGE_STAR;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR);
        _tmpKEY_MESSAGE_STAR = _tmp_2 != 0;
        _item.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE);
        _tmpKEY_EMPTY_MESSAGE = _tmp_3 != 0;
        _item.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        final String _tmpKEY_RECEIVE_NAME;
        _tmpKEY_RECEIVE_NAME = _cursor.getString(_cursorIndexOfKEYRECEIVENAME);
        _item.setKEY_RECEIVE_NAME(_tmpKEY_RECEIVE_NAME);
        final int _tmpKEY_RECEIVE_MESSAGE_COLOR;
        // KEY_RECEIVE_MESSAGE_COLOR is read as a plain int and stored on the entity unchanged.
        _tmpKEY_RECEIVE_MESSAGE_COLOR = _cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR);
        _item.setKEY_RECEIVE_MESSAGE_COLOR(_tmpKEY_RECEIVE_MESSAGE_COLOR);
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        final int _tmp_4;
        // KEY_USER_FIRST_MESSAGE is decoded here by the nonzero test. The next method filters on
        // this same column.
        _tmp_4 = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE);
        _tmpKEY_USER_FIRST_MESSAGE = _tmp_4 != 0;
        _item.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        final String _tmpKEY_USER_ENCRYPTION_MESSAGE;
        _tmpKEY_USER_ENCRYPTION_MESSAGE = _cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE);
        _item.setKEY_USER_ENCRYPTION_MESSAGE(_tmpKEY_USER_ENCRYPTION_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE;
        final int _tmp_5;
        // The two reply flags are decoded the same way, while the remaining reply fields are read
        // as an int and as strings.
        _tmp_5 = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE);
        _tmpKEY_REPLY_MESSAGE = _tmp_5 != 0;
        _item.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER);
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _tmp_6 != 0;
        _item.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        final int _tmpKEY_REPLY_MESSAGE_TYPE;
        _tmpKEY_REPLY_MESSAGE_TYPE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE);
        _item.setKEY_REPLY_MESSAGE_TYPE(_tmpKEY_REPLY_MESSAGE_TYPE);
        final String _tmpKEY_REPLY_MESSAGE_TEXT;
        _tmpKEY_REPLY_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT);
        _item.setKEY_REPLY_MESSAGE_TEXT(_tmpKEY_REPLY_MESSAGE_TEXT);
        final String _tmpKEY_REPLY_MESSAGE_NAME;
        _tmpKEY_REPLY_MESSAGE_NAME = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME);
        _item.setKEY_REPLY_MESSAGE_NAME(_tmpKEY_REPLY_MESSAGE_NAME);
        final String _tmpKEY_REPLY_MESSAGE_IMAGE_PATH;
        _tmpKEY_REPLY_MESSAGE_IMAGE_PATH = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH);
        _item.setKEY_REPLY_MESSAGE_IMAGE_PATH(_tmpKEY_REPLY_MESSAGE_IMAGE_PATH);
        // One MessageEntity is added per row in cursor order. There is no ORDER BY, so that order
        // is whatever SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every exit path, including an exception
      // from a setter.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the messages matching both msgId and a first-message flag equal to firstMessage. For
  // example, msgId 4 with false yields the rows where KEY_MSG_ID is 4 and KEY_USER_FIRST_MESSAGE
  // is 0.
  @Override
  public List<MessageEntity> findAllContactWithMessageWithoutFirstMessage(int msgId, boolean firstMessage) {
    final String _sql = "SELECT * FROM MessageEntity WHERE KEY_MSG_ID=? AND KEY_USER_FIRST_MESSAGE=?";
    // Declares two arguments, matching the two placeholders joined by AND.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    // The second placeholder receives the flag. The binding order must follow the placeholder
    // order in the SQL, msgId first and the flag second.
    _argIndex = 2;
    final int _tmpArg;
    // A true argument becomes 1 and a false one becomes 0. A row whose flag is stored as some
    // other nonzero value matches neither.
    _tmpArg = firstMessage ? 1 : 0;
    _statement.bindLong(_argIndex, _tmpArg);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Uses the same thirty column lookups as findAllContactWithMessage, and they must stay
      // identical to that method's list if the table changes.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
      // This name also ends in a space, as in the previous method, and must match the column
      // exactly for the lookup to succeed.
      final int _cursorIndexOfKEYMESSAGEDATE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_DATE ");
      final int _cursorIndexOfKEYIMAGEVIDEOPATH = _cursor.getColumnIndexOrThrow("KEY_IMAGE_VIDEO_PATH ");
      final int _cursorIndexOfKEYVIDEOLENGTH = _cursor.getColumnIndexOrThrow("KEY_VIDEO_LENGTH ");
      final int _cursorIndexOfKEYSTICKERPATH = _cursor.getColumnIndexOrThrow("KEY_STICKER_PATH ");
      final int _cursorIndexOfKEYAUDIOPATH = _cursor.getColumnIndexOrThrow("KEY_AUDIO_PATH ");
      final int _cursorIndexOfKEYAUDIOTYPE = _cursor.getColumnIndexOrThrow("KEY_AUDIO_TYPE ");
      final int _cursorIndexOfKEYAUDIODURATION = _cursor.getColumnIndexOrThrow("KEY_AUDIO_DURATION ");
      final int _cursorIndexOfKEYDATEDIVIDER = _cursor.getColumnIndexOrThrow("KEY_DATE_DIVIDER");
      final int _cursorIndexOfKEYTEXTDIVIDER = _cursor.getColumnIndexOrThrow("KEY_TEXT_DIVIDER");
      final int _cursorIndexOfKEYMESSAGESTATUS = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_STATUS");
      final int _cursorIndexOfKEYMESSAGESTAR = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_STAR");
      final int _cursorIndexOfKEYEMPTYMESSAGE = _cursor.getColumnIndexOrThrow("KEY_EMPTY_MESSAGE");
      final int _cursorIndexOfKEYRECEIVENAME = _cursor.getColumnIndexOrThrow("KEY_RECEIVE_NAME");
      final int _cursorIndexOfKEYRECEIVEMESSAGECOLOR = _cursor.getColumnIndexOrThrow("KEY_RECEIVE_MESSAGE_COLOR");
      final int _cursorIndexOfKEYUSERFIRSTMESSAGE = _cursor.getColumnIndexOrThrow("KEY_USER_FIRST_MESSAGE");
      final int _cursorIndexOfKEYUSERENCRYPTIONMESSAGE = _cursor.getColumnIndexOrThrow("KEY_USER_ENCRYPTION_MESSAGE");
      final int _cursorIndexOfKEYREPLYMESSAGE = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE");
      final int _cursorIndexOfKEYREPLYMESSAGEFROMSENDER = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_FROM_SENDER");
      final int _cursorIndexOfKEYREPLYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_TYPE");
      final int _cursorIndexOfKEYREPLYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYREPLYMESSAGENAME = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_NAME");
      final int _cursorIndexOfKEYREPLYMESSAGEIMAGEPATH = _cursor.getColumnIndexOrThrow("KEY_REPLY_MESSAGE_IMAGE_PATH");
      // The list is presized and stays empty if either condition filters out every row.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpUSER_MSG_ID;
        _tmpUSER_MSG_ID = _cursor.getInt(_cursorIndexOfUSERMSGID);
        _item.setUSER_MSG_ID(_tmpUSER_MSG_ID);
        final int _tmpKEY_MSG_ID;
        _tmpKEY_MSG_ID = _cursor.getInt(_cursorIndexOfKEYMSGID);
        _item.setKEY_MSG_ID(_tmpKEY_MSG_ID);
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSER_NAME(_tmpUSER_NAME);
        final boolean _tmpKEY_FROM_USER_ID;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfKEYFROMUSERID);
        _tmpKEY_FROM_USER_ID = _tmp != 0;
        _item.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfKEYTOUSERID);
        _tmpKEY_TO_USER_ID = _tmp_1 != 0;
        _item.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        final String _tmpKEY_MESSAGE_TEXT;
        _tmpKEY_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYMESSAGETEXT);
        _item.setKEY_MESSAGE_TEXT(_tmpKEY_MESSAGE_TEXT);
        final String _tmpKEY_EXTRA_MESSAGE_TEXT;
        _tmpKEY_EXTRA_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT);
        _item.setKEY_EXTRA_MESSAGE_TEXT(_tmpKEY_EXTRA_MESSAGE_TEXT);
        final int _tmpKEY_MESSAGE_TYPE;
        _tmpKEY_MESSAGE_TYPE = _cursor.getInt(_cursorIndexOfKEYMESSAGETYPE);
        _item.setKEY_MESSAGE_TYPE(_tmpKEY_MESSAGE_TYPE);
        final long _tmpKEY_MESSAGE_DATE;
        _tmpKEY_MESSAGE_DATE = _cursor.getLong(_cursorIndexOfKEYMESSAGEDATE);
        _item.setKEY_MESSAGE_DATE(_tmpKEY_MESSAGE_DATE);
        final String _tmpKEY_IMAGE_VIDEO_PATH;
        _tmpKEY_IMAGE_VIDEO_PATH = _cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH);
        _item.setKEY_IMAGE_VIDEO_PATH(_tmpKEY_IMAGE_VIDEO_PATH);
        final String _tmpKEY_VIDEO_LENGTH;
        _tmpKEY_VIDEO_LENGTH = _cursor.getString(_cursorIndexOfKEYVIDEOLENGTH);
        _item.setKEY_VIDEO_LENGTH(_tmpKEY_VIDEO_LENGTH);
        final String _tmpKEY_STICKER_PATH;
        _tmpKEY_STICKER_PATH = _cursor.getString(_cursorIndexOfKEYSTICKERPATH);
        _item.setKEY_STICKER_PATH(_tmpKEY_STICKER_PATH);
        final String _tmpKEY_AUDIO_PATH;
        _tmpKEY_AUDIO_PATH = _cursor.getString(_cursorIndexOfKEYAUDIOPATH);
        _item.setKEY_AUDIO_PATH(_tmpKEY_AUDIO_PATH);
        final int _tmpKEY_AUDIO_TYPE;
        _tmpKEY_AUDIO_TYPE = _cursor.getInt(_cursorIndexOfKEYAUDIOTYPE);
        _item.setKEY_AUDIO_TYPE(_tmpKEY_AUDIO_TYPE);
        final String _tmpKEY_AUDIO_DURATION;
        _tmpKEY_AUDIO_DURATION = _cursor.getString(_cursorIndexOfKEYAUDIODURATION);
        _item.setKEY_AUDIO_DURATION(_tmpKEY_AUDIO_DURATION);
        final long _tmpKEY_DATE_DIVIDER;
        _tmpKEY_DATE_DIVIDER = _cursor.getLong(_cursorIndexOfKEYDATEDIVIDER);
        _item.setKEY_DATE_DIVIDER(_tmpKEY_DATE_DIVIDER);
        final String _tmpKEY_TEXT_DIVIDER;
        _tmpKEY_TEXT_DIVIDER = _cursor.getString(_cursorIndexOfKEYTEXTDIVIDER);
        _item.setKEY_TEXT_DIVIDER(_tmpKEY_TEXT_DIVIDER);
        final int _tmpKEY_MESSAGE_STATUS;
        _tmpKEY_MESSAGE_STATUS = _cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS);
        _item.setKEY_MESSAGE_STATUS(_tmpKEY_MESSAGE_STATUS);
        final boolean _tmpKEY_MESSAGE_STAR;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR);
        _tmpKEY_MESSAGE_STAR = _tmp_2 != 0;
        _item.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE);
        _tmpKEY_EMPTY_MESSAGE = _tmp_3 != 0;
        _item.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        final String _tmpKEY_RECEIVE_NAME;
        _tmpKEY_RECEIVE_NAME = _cursor.getString(_cursorIndexOfKEYRECEIVENAME);
        _item.setKEY_RECEIVE_NAME(_tmpKEY_RECEIVE_NAME);
        final int _tmpKEY_RECEIVE_MESSAGE_COLOR;
        _tmpKEY_RECEIVE_MESSAGE_COLOR = _cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR);
        _item.setKEY_RECEIVE_MESSAGE_COLOR(_tmpKEY_RECEIVE_MESSAGE_COLOR);
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE);
        // Because rows are selected by this column, every returned message carries a first-message
        // value equal to firstMessage.
        _tmpKEY_USER_FIRST_MESSAGE = _tmp_4 != 0;
        _item.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        final String _tmpKEY_USER_ENCRYPTION_MESSAGE;
        _tmpKEY_USER_ENCRYPTION_MESSAGE = _cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE);
        _item.setKEY_USER_ENCRYPTION_MESSAGE(_tmpKEY_USER_ENCRYPTION_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE);
        _tmpKEY_REPLY_MESSAGE = _tmp_5 != 0;
        _item.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER);
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _tmp_6 != 0;
        _item.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        final int _tmpKEY_REPLY_MESSAGE_TYPE;
        _tmpKEY_REPLY_MESSAGE_TYPE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE);
        _item.setKEY_REPLY_MESSAGE_TYPE(_tmpKEY_REPLY_MESSAGE_TYPE);
        final String _tmpKEY_REPLY_MESSAGE_TEXT;
        _tmpKEY_REPLY_MESSAGE_TEXT = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT);
        _item.setKEY_REPLY_MESSAGE_TEXT(_tmpKEY_REPLY_MESSAGE_TEXT);
        final String _tmpKEY_REPLY_MESSAGE_NAME;
        _tmpKEY_REPLY_MESSAGE_NAME = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME);
        _item.setKEY_REPLY_MESSAGE_NAME(_tmpKEY_REPLY_MESSAGE_NAME);
        final String _tmpKEY_REPLY_MESSAGE_IMAGE_PATH;
        _tmpKEY_REPLY_MESSAGE_IMAGE_PATH = _cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH);
        _item.setKEY_REPLY_MESSAGE_IMAGE_PATH(_tmpKEY_REPLY_MESSAGE_IMAGE_PATH);
        // Each matching row becomes its own MessageEntity appended in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path, exactly as in the other read methods.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns contacts matching both flags at once. For example, true and false returns the rows
  // with USER_STATUS_ADDED 1 and GROUP_CHECK 0.
  @Override
  public List<ContactEntity> findAllContact(boolean statusAdded, boolean groupCheck) {
    final String _sql = "SELECT * FROM ContactEntity WHERE USER_STATUS_ADDED=? AND GROUP_CHECK=?";
    // Two arguments are declared, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // statusAdded goes to the first placeholder and groupCheck to the second. Swapping them would
    // silently filter on the wrong columns.
    _tmp = statusAdded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = groupCheck ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // The list is presized from the row count and is empty, not null, when no contact has both
      // flags.
      final List<ContactEntity> _result = new ArrayList<ContactEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactEntity _item;
        _item = new ContactEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSER_NAME(_tmpUSER_NAME);
        final int _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getInt(_cursorIndexOfUSERID);
        _item.setUSER_ID(_tmpUSER_ID);
        final String _tmpUSER_ABOUT;
        _tmpUSER_ABOUT = _cursor.getString(_cursorIndexOfUSERABOUT);
        _item.setUSER_ABOUT(_tmpUSER_ABOUT);
        final String _tmpUSER_PHONE_NUMBER;
        _tmpUSER_PHONE_NUMBER = _cursor.getString(_cursorIndexOfUSERPHONENUMBER);
        _item.setUSER_PHONE_NUMBER(_tmpUSER_PHONE_NUMBER);
        final String _tmpUSER_PROFILE_PICTURE_PATH;
        _tmpUSER_PROFILE_PICTURE_PATH = _cursor.getString(_cursorIndexOfUSERPROFILEPICTUREPATH);
        _item.setUSER_PROFILE_PICTURE_PATH(_tmpUSER_PROFILE_PICTURE_PATH);
        final int _tmpUSER_LAST_SEEN_STATUS;
        _tmpUSER_LAST_SEEN_STATUS = _cursor.getInt(_cursorIndexOfUSERLASTSEENSTATUS);
        _item.setUSER_LAST_SEEN_STATUS(_tmpUSER_LAST_SEEN_STATUS);
        final String _tmpUSER_LAST_SEEN_STATUS_TEXT;
        _tmpUSER_LAST_SEEN_STATUS_TEXT = _cursor.getString(_cursorIndexOfUSERLASTSEENSTATUSTEXT);
        _item.setUSER_LAST_SEEN_STATUS_TEXT(_tmpUSER_LAST_SEEN_STATUS_TEXT);
        final boolean _tmpUSER_STATUS_ADDED;
        final int _tmp_2;
        // This flag and the two below are decoded by the nonzero test. Rows returned here
        // therefore read back with the flags the caller asked for, because the filter only matched
        // stored 0 or 1.
        _tmp_2 = _cursor.getInt(_cursorIndexOfUSERSTATUSADDED);
        _tmpUSER_STATUS_ADDED = _tmp_2 != 0;
        _item.setUSER_STATUS_ADDED(_tmpUSER_STATUS_ADDED);
        final String _tmpUSER_WALLPAPER;
        _tmpUSER_WALLPAPER = _cursor.getString(_cursorIndexOfUSERWALLPAPER);
        _item.setUSER_WALLPAPER(_tmpUSER_WALLPAPER);
        final boolean _tmpGROUP_CHECK;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGROUPCHECK);
        _tmpGROUP_CHECK = _tmp_3 != 0;
        _item.setGROUP_CHECK(_tmpGROUP_CHECK);
        final int _tmpUSER_UNREAD_COUNT;
        _tmpUSER_UNREAD_COUNT = _cursor.getInt(_cursorIndexOfUSERUNREADCOUNT);
        _item.setUSER_UNREAD_COUNT(_tmpUSER_UNREAD_COUNT);
        final boolean _tmpREAD_MESSAGE;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfREADMESSAGE);
        _tmpREAD_MESSAGE = _tmp_4 != 0;
        _item.setREAD_MESSAGE(_tmpREAD_MESSAGE);
        _result.add(_item);
      }
      // The list holds fresh ContactEntity objects in the order the cursor produced them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the contact whose USER_ID equals userId, or null when none does.
  @Override
  public ContactEntity loadSingle(int userId) {
    final String _sql = "SELECT * FROM ContactEntity WHERE USER_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is bound as a long and compared for exact equality with the USER_ID column.
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // Declared final and assigned in exactly one of the two branches below, so the method
      // returns either a filled entity or null.
      final ContactEntity _result;
      // moveToFirst returns false on an empty result. If several rows share the USER_ID, only the
      // first one the cursor yields is mapped, and with no ORDER BY which one comes first is not
      // defined.
      if(_cursor.moveToFirst()) {
        _result = new ContactEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The entity's id comes from the stored row, so passing this object to update or delete
        // targets the same row.
        _result.id = _tmpId;
        final String _tmpUSER_NAME;
        _tmpUSER_NAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _result.setUSER_NAME(_tmpUSER_NAME);
        final int _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getInt(_cursorIndexOfUSERID);
        _result.setUSER_ID(_tmpUSER_ID);
        final String _tmpUSER_ABOUT;
        _tmpUSER_ABOUT = _cursor.getString(_cursorIndexOfUSERABOUT);
        _result.setUSER_ABOUT(_tmpUSER_ABOUT);
        final String _tmpUSER_PHONE_NUMBER;
        _tmpUSER_PHONE_NUMBER = _cursor.getString(_cursorIndexOfUSERPHONENUMBER);
        _result.setUSER_PHONE_NUMBER(_tmpUSER_PHONE_NUMBER);
        final String _tmpUSER_PROFILE_PICTURE_PATH;
        _tmpUSER_PROFILE_PICTURE_PATH = _cursor.getString(_cursorIndexOfUSERPROFILEPICTUREPATH);
        _result.setUSER_PROFILE_PICTURE_PATH(_tmpUSER_PROFILE_PICTURE_PATH);
        final int _tmpUSER_LAST_SEEN_STATUS;
        _tmpUSER_LAST_SEEN_STATUS = _cursor.getInt(_cursorIndexOfUSERLASTSEENSTATUS);
        _result.setUSER_LAST_SEEN_STATUS(_tmpUSER_LAST_SEEN_STATUS);
        final String _tmpUSER_LAST_SEEN_STATUS_TEXT;
        _tmpUSER_LAST_SEEN_STATUS_TEXT = _cursor.getString(_cursorIndexOfUSERLASTSEENSTATUSTEXT);
        _result.setUSER_LAST_SEEN_STATUS_TEXT(_tmpUSER_LAST_SEEN_STATUS_TEXT);
        final boolean _tmpUSER_STATUS_ADDED;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUSERSTATUSADDED);
        _tmpUSER_STATUS_ADDED = _tmp != 0;
        _result.setUSER_STATUS_ADDED(_tmpUSER_STATUS_ADDED);
        final String _tmpUSER_WALLPAPER;
        _tmpUSER_WALLPAPER = _cursor.getString(_cursorIndexOfUSERWALLPAPER);
        _result.setUSER_WALLPAPER(_tmpUSER_WALLPAPER);
        final boolean _tmpGROUP_CHECK;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGROUPCHECK);
        _tmpGROUP_CHECK = _tmp_1 != 0;
        _result.setGROUP_CHECK(_tmpGROUP_CHECK);
        final int _tmpUSER_UNREAD_COUNT;
        _tmpUSER_UNREAD_COUNT = _cursor.getInt(_cursorIndexOfUSERUNREADCOUNT);
        _result.setUSER_UNREAD_COUNT(_tmpUSER_UNREAD_COUNT);
        final boolean _tmpREAD_MESSAGE;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfREADMESSAGE);
        _tmpREAD_MESSAGE = _tmp_2 != 0;
        _result.setREAD_MESSAGE(_tmpREAD_MESSAGE);
      } else {
        // No row with that USER_ID exists, so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released after the single row is copied, or after
      // finding none.
      _cursor.close();
      _statement.release();
    }
  }
}
