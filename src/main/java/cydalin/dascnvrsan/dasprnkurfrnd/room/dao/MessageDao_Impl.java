/*
 * Maps MessageEntity objects to rows of the MessageEntity table in a Room database and back,
 * putting into effect the MessageDao operations: insert, update, single and bulk delete, clearing
 * the table, and reads of all rows, of rows filtered by the first-message flag, or of one row by
 * id or by USER_MSG_ID. The constructor builds three entity adapters and one shared statement over
 * the same RoomDatabase, and each write method runs its adapter inside its own transaction. Each
 * read method takes a pooled RoomSQLiteQuery, runs it, and copies every cursor column into a new
 * MessageEntity through its setters. The column list and its order appear in five places: the
 * insert SQL, the update SQL and the matching bind methods, plus the readers, so they must all
 * change together.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Write methods each begin and end their own transaction, so one call is atomic on its own. The
 * read methods open no transaction and see whatever is committed when the query runs.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * The single database handle shared by every adapter, statement and query here. All transactions
   * and cursors come from it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and its binder. The statement is prepared through createQuery when
   * the adapter first acquires it, not when this field is assigned.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMessageEntity;

  /**
   * Deletes by primary key alone. Every other field of the entity passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessageEntity;

  /**
   * Rewrites all 31 columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageEntity;

  /**
   * Holds the table-wide DELETE, compiled once and reused by deleteAllRows through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The three adapters and the shared statement all take the same database, so the statement
    // each one prepares runs on the connection and transaction that the calling method opened.
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions 1 to 31 used below. nullif(?, 0) turns an
        // id of 0 into NULL, so for an integer primary key SQLite picks the next row id; an id of
        // 42 is stored as 42. OR ABORT makes a constraint clash, such as an id that already
        // exists, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `MessageEntity`(`id`,`USER_MSG_ID`,`KEY_MSG_ID`,`USER_NAME`,`KEY_FROM_USER_ID`,`KEY_TO_USER_ID`,`KEY_MESSAGE_TEXT`,`KEY_EXTRA_MESSAGE_TEXT`,`KEY_MESSAGE_TYPE`,`KEY_MESSAGE_DATE `,`KEY_IMAGE_VIDEO_PATH `,`KEY_VIDEO_LENGTH `,`KEY_STICKER_PATH `,`KEY_AUDIO_PATH `,`KEY_AUDIO_TYPE `,`KEY_AUDIO_DURATION `,`KEY_DATE_DIVIDER`,`KEY_TEXT_DIVIDER`,`KEY_MESSAGE_STATUS`,`KEY_MESSAGE_STAR`,`KEY_EMPTY_MESSAGE`,`KEY_RECEIVE_NAME`,`KEY_RECEIVE_MESSAGE_COLOR`,`KEY_USER_FIRST_MESSAGE`,`KEY_USER_ENCRYPTION_MESSAGE`,`KEY_REPLY_MESSAGE`,`KEY_REPLY_MESSAGE_FROM_SENDER`,`KEY_REPLY_MESSAGE_TYPE`,`KEY_REPLY_MESSAGE_TEXT`,`KEY_REPLY_MESSAGE_NAME`,`KEY_REPLY_MESSAGE_IMAGE_PATH`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Position 1 receives the raw id, and the nullif in the SQL decides whether it is kept or
        // becomes NULL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getUSER_MSG_ID());
        stmt.bindLong(3, value.getKEY_MSG_ID());
        // Each nullable String gets its own null check, because a Java null must go in as SQL NULL
        // through bindNull rather than through bindString.
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUSER_NAME());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. The readers decode them
        // with != 0, so a stored 1 comes back true.
        final int _tmp;
        _tmp = value.isKEY_FROM_USER_ID() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isKEY_TO_USER_ID() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getKEY_MESSAGE_TEXT() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKEY_MESSAGE_TEXT());
        }
        if (value.getKEY_EXTRA_MESSAGE_TEXT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKEY_EXTRA_MESSAGE_TEXT());
        }
        // Numeric fields are primitives returned by getters, so they bind straight through
        // bindLong with no null branch. Int values widen to long without loss.
        stmt.bindLong(9, value.getKEY_MESSAGE_TYPE());
        stmt.bindLong(10, value.getKEY_MESSAGE_DATE());
        if (value.getKEY_IMAGE_VIDEO_PATH() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKEY_IMAGE_VIDEO_PATH());
        }
        if (value.getKEY_VIDEO_LENGTH() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKEY_VIDEO_LENGTH());
        }
        if (value.getKEY_STICKER_PATH() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKEY_STICKER_PATH());
        }
        if (value.getKEY_AUDIO_PATH() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKEY_AUDIO_PATH());
        }
        // KEY_AUDIO_TYPE is numeric even though it sits among the String audio fields, so it binds
        // with bindLong and is read back with getInt.
        stmt.bindLong(15, value.getKEY_AUDIO_TYPE());
        if (value.getKEY_AUDIO_DURATION() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getKEY_AUDIO_DURATION());
        }
        // KEY_DATE_DIVIDER is bound as a long and read back with getLong, like KEY_MESSAGE_DATE at
        // position 10.
        stmt.bindLong(17, value.getKEY_DATE_DIVIDER());
        if (value.getKEY_TEXT_DIVIDER() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKEY_TEXT_DIVIDER());
        }
        stmt.bindLong(19, value.getKEY_MESSAGE_STATUS());
        final int _tmp_2;
        _tmp_2 = value.isKEY_MESSAGE_STAR() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isKEY_EMPTY_MESSAGE() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.getKEY_RECEIVE_NAME() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getKEY_RECEIVE_NAME());
        }
        // The colour is stored as a plain integer and read back with getInt, so any int value
        // survives the round trip.
        stmt.bindLong(23, value.getKEY_RECEIVE_MESSAGE_COLOR());
        final int _tmp_4;
        _tmp_4 = value.isKEY_USER_FIRST_MESSAGE() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        if (value.getKEY_USER_ENCRYPTION_MESSAGE() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getKEY_USER_ENCRYPTION_MESSAGE());
        }
        final int _tmp_5;
        _tmp_5 = value.isKEY_REPLY_MESSAGE() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isKEY_REPLY_MESSAGE_FROM_SENDER() ? 1 : 0;
        stmt.bindLong(27, _tmp_6);
        stmt.bindLong(28, value.getKEY_REPLY_MESSAGE_TYPE());
        if (value.getKEY_REPLY_MESSAGE_TEXT() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getKEY_REPLY_MESSAGE_TEXT());
        }
        if (value.getKEY_REPLY_MESSAGE_NAME() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKEY_REPLY_MESSAGE_NAME());
        }
        // Position 31 is the last placeholder in the INSERT. A new column would need a 32nd
        // placeholder in the SQL and a matching bind here.
        if (value.getKEY_REPLY_MESSAGE_IMAGE_PATH() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getKEY_REPLY_MESSAGE_IMAGE_PATH());
        }
      }
    };
    // Binds only position 1. If no row has the entity's id, handle reports 0 and nothing changes.
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause on id alone means two entities with the same id delete the same row.
        return "DELETE FROM `MessageEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Binds positions 1 to 31 in the same order as the insert binder and adds position 32 for the
    // WHERE key.
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // SET also includes id and receives the same value as the WHERE id, so the key never
        // moves. OR ABORT makes a constraint failure throw. An entity whose id matches no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `MessageEntity` SET `id` = ?,`USER_MSG_ID` = ?,`KEY_MSG_ID` = ?,`USER_NAME` = ?,`KEY_FROM_USER_ID` = ?,`KEY_TO_USER_ID` = ?,`KEY_MESSAGE_TEXT` = ?,`KEY_EXTRA_MESSAGE_TEXT` = ?,`KEY_MESSAGE_TYPE` = ?,`KEY_MESSAGE_DATE ` = ?,`KEY_IMAGE_VIDEO_PATH ` = ?,`KEY_VIDEO_LENGTH ` = ?,`KEY_STICKER_PATH ` = ?,`KEY_AUDIO_PATH ` = ?,`KEY_AUDIO_TYPE ` = ?,`KEY_AUDIO_DURATION ` = ?,`KEY_DATE_DIVIDER` = ?,`KEY_TEXT_DIVIDER` = ?,`KEY_MESSAGE_STATUS` = ?,`KEY_MESSAGE_STAR` = ?,`KEY_EMPTY_MESSAGE` = ?,`KEY_RECEIVE_NAME` = ?,`KEY_RECEIVE_MESSAGE_COLOR` = ?,`KEY_USER_FIRST_MESSAGE` = ?,`KEY_USER_ENCRYPTION_MESSAGE` = ?,`KEY_REPLY_MESSAGE` = ?,`KEY_REPLY_MESSAGE_FROM_SENDER` = ?,`KEY_REPLY_MESSAGE_TYPE` = ?,`KEY_REPLY_MESSAGE_TEXT` = ?,`KEY_REPLY_MESSAGE_NAME` = ?,`KEY_REPLY_MESSAGE_IMAGE_PATH` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Position 1 is the new id value. It equals position 32 below, so the key is rewritten to
        // itself.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getUSER_MSG_ID());
        stmt.bindLong(3, value.getKEY_MSG_ID());
        if (value.getUSER_NAME() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUSER_NAME());
        }
        final int _tmp;
        _tmp = value.isKEY_FROM_USER_ID() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isKEY_TO_USER_ID() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getKEY_MESSAGE_TEXT() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKEY_MESSAGE_TEXT());
        }
        if (value.getKEY_EXTRA_MESSAGE_TEXT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKEY_EXTRA_MESSAGE_TEXT());
        }
        stmt.bindLong(9, value.getKEY_MESSAGE_TYPE());
        stmt.bindLong(10, value.getKEY_MESSAGE_DATE());
        if (value.getKEY_IMAGE_VIDEO_PATH() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKEY_IMAGE_VIDEO_PATH());
        }
        if (value.getKEY_VIDEO_LENGTH() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKEY_VIDEO_LENGTH());
        }
        if (value.getKEY_STICKER_PATH() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKEY_STICKER_PATH());
        }
        if (value.getKEY_AUDIO_PATH() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKEY_AUDIO_PATH());
        }
        stmt.bindLong(15, value.getKEY_AUDIO_TYPE());
        if (value.getKEY_AUDIO_DURATION() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getKEY_AUDIO_DURATION());
        }
        stmt.bindLong(17, value.getKEY_DATE_DIVIDER());
        if (value.getKEY_TEXT_DIVIDER() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getKEY_TEXT_DIVIDER());
        }
        stmt.bindLong(19, value.getKEY_MESSAGE_STATUS());
        final int _tmp_2;
        _tmp_2 = value.isKEY_MESSAGE_STAR() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isKEY_EMPTY_MESSAGE() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.getKEY_RECEIVE_NAME() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getKEY_RECEIVE_NAME());
        }
        stmt.bindLong(23, value.getKEY_RECEIVE_MESSAGE_COLOR());
        final int _tmp_4;
        _tmp_4 = value.isKEY_USER_FIRST_MESSAGE() ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        if (value.getKEY_USER_ENCRYPTION_MESSAGE() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getKEY_USER_ENCRYPTION_MESSAGE());
        }
        final int _tmp_5;
        _tmp_5 = value.isKEY_REPLY_MESSAGE() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isKEY_REPLY_MESSAGE_FROM_SENDER() ? 1 : 0;
        stmt.bindLong(27, _tmp_6);
        stmt.bindLong(28, value.getKEY_REPLY_MESSAGE_TYPE());
        if (value.getKEY_REPLY_MESSAGE_TEXT() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getKEY_REPLY_MESSAGE_TEXT());
        }
        if (value.getKEY_REPLY_MESSAGE_NAME() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getKEY_REPLY_MESSAGE_NAME());
        }
        if (value.getKEY_REPLY_MESSAGE_IMAGE_PATH() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getKEY_REPLY_MESSAGE_IMAGE_PATH());
        }
        // Position 32 is the WHERE id. Dropping it would leave a placeholder unbound, so the row
        // would not be matched by the entity's own id.
        stmt.bindLong(32, value.id);
      }
    };
    // A reusable, argument-free statement. Because it takes no parameters, one compiled copy can
    // be reused across calls.
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM MessageEntity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MessageEntity model) {
    // The insert runs inside a transaction. If it throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. With id 0 that is the key SQLite assigned; otherwise it
      // is the supplied id.
      long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(model);
      // Only reached when the insert did not throw. Marking success here is what lets
      // endTransaction commit.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is never left open on the shared
      // database.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageEntity model) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id, runs the DELETE and returns the affected row count, which
      // this method drops.
      __deletionAdapterOfMessageEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<MessageEntity> arrayList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-keyed DELETE once per element and adds up the counts, all
      // inside this one transaction. For ids 5, 5 and 9, when rows 5 and 9 exist, the total is 1 +
      // 0 + 1 = 2. An empty list gives 0. A failure partway rolls back every delete in the batch.
      int _result = __deletionAdapterOfMessageEntity.handleMultiple(arrayList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageEntity model) {
    __db.beginTransaction();
    try {
      // Applies the 32-parameter UPDATE for this entity. The number of rows it changed, 0 or 1 for
      // a unique id, is not returned.
      __updateAdapterOfMessageEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The shared statement is acquired before the transaction starts and must be released
    // whichever way the call ends. Otherwise later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete removes all rows. The count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the statement goes back for reuse even
      // when the delete throws.
      __preparedStmtOfDeleteAllRows.release(_stmt);
    }
  }

  @Override
  public List<MessageEntity> getAll() {
    // There is no ORDER BY, so SQL does not fix the order of the returned list.
    final String _sql = "SELECT * FROM MessageEntity";
    // Takes a pooled query object sized for zero arguments. It must be released once, in the
    // finally block, and not touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs outside any transaction, so a concurrent write may or may not be visible depending on
    // when it commits.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a name is missing, so a schema that lacks any listed column fails here, before any
      // entity is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
      // This name and the next six keep a trailing space inside the quotes, exactly as in the
      // insert and update SQL. The lookup must match that spelling character for character or it
      // throws.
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
      // The list is presized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        // The id is written straight to the public field, while every other column goes through a
        // setter.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.setUSER_MSG_ID(_cursor.getInt(_cursorIndexOfUSERMSGID));
        _item.setKEY_MSG_ID(_cursor.getInt(_cursorIndexOfKEYMSGID));
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        final boolean _tmpKEY_FROM_USER_ID;
        // Any nonzero stored integer decodes as true: 1 gives true, 0 gives false.
        _tmpKEY_FROM_USER_ID = _cursor.getInt(_cursorIndexOfKEYFROMUSERID) != 0;
        _item.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        _tmpKEY_TO_USER_ID = _cursor.getInt(_cursorIndexOfKEYTOUSERID) != 0;
        _item.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        // getString returns null for a NULL column, so the null Strings bound by the adapters come
        // back as null.
        _item.setKEY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYMESSAGETEXT));
        _item.setKEY_EXTRA_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT));
        _item.setKEY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYMESSAGETYPE));
        _item.setKEY_MESSAGE_DATE(_cursor.getLong(_cursorIndexOfKEYMESSAGEDATE));
        _item.setKEY_IMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH));
        _item.setKEY_VIDEO_LENGTH(_cursor.getString(_cursorIndexOfKEYVIDEOLENGTH));
        _item.setKEY_STICKER_PATH(_cursor.getString(_cursorIndexOfKEYSTICKERPATH));
        _item.setKEY_AUDIO_PATH(_cursor.getString(_cursorIndexOfKEYAUDIOPATH));
        _item.setKEY_AUDIO_TYPE(_cursor.getInt(_cursorIndexOfKEYAUDIOTYPE));
        _item.setKEY_AUDIO_DURATION(_cursor.getString(_cursorIndexOfKEYAUDIODURATION));
        _item.setKEY_DATE_DIVIDER(_cursor.getLong(_cursorIndexOfKEYDATEDIVIDER));
        _item.setKEY_TEXT_DIVIDER(_cursor.getString(_cursorIndexOfKEYTEXTDIVIDER));
        _item.setKEY_MESSAGE_STATUS(_cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS));
        final boolean _tmpKEY_MESSAGE_STAR;
        _tmpKEY_MESSAGE_STAR = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR) != 0;
        _item.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        _tmpKEY_EMPTY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE) != 0;
        _item.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        _item.setKEY_RECEIVE_NAME(_cursor.getString(_cursorIndexOfKEYRECEIVENAME));
        _item.setKEY_RECEIVE_MESSAGE_COLOR(_cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR));
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        _tmpKEY_USER_FIRST_MESSAGE = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE) != 0;
        _item.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        _item.setKEY_USER_ENCRYPTION_MESSAGE(_cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE));
        final boolean _tmpKEY_REPLY_MESSAGE;
        _tmpKEY_REPLY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE) != 0;
        _item.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER) != 0;
        _item.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        _item.setKEY_REPLY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE));
        _item.setKEY_REPLY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT));
        _item.setKEY_REPLY_MESSAGE_NAME(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME));
        _item.setKEY_REPLY_MESSAGE_IMAGE_PATH(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH));
        // Each row gets its own new MessageEntity, so the list holds no shared instances.
        _result.add(_item);
      }
      // The list is complete before the cursor is closed, so callers never depend on the cursor
      // staying open.
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in finally, even when a column
      // lookup or a read throws.
      _cursor.close();
      // Returns the query object to Room's shared pool. Reusing _statement after this point would
      // touch an object that another query may have taken.
      _statement.release();
    }
  }

  @Override
  public MessageEntity loadSingle(final int id) {
    // Looks up one row by primary key, with one placeholder bound below.
    final String _sql = "SELECT * FROM MessageEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int parameter is widened to long for bindLong, so an argument of 7 matches the stored id
    // 7.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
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
      final MessageEntity _result;
      // Reads only the first row. If the cursor is empty, the method falls through to the null
      // branch.
      if (_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.setUSER_MSG_ID(_cursor.getInt(_cursorIndexOfUSERMSGID));
        _result.setKEY_MSG_ID(_cursor.getInt(_cursorIndexOfKEYMSGID));
        _result.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        final boolean _tmpKEY_FROM_USER_ID;
        _tmpKEY_FROM_USER_ID = _cursor.getInt(_cursorIndexOfKEYFROMUSERID) != 0;
        _result.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        _tmpKEY_TO_USER_ID = _cursor.getInt(_cursorIndexOfKEYTOUSERID) != 0;
        _result.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        _result.setKEY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYMESSAGETEXT));
        _result.setKEY_EXTRA_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT));
        _result.setKEY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYMESSAGETYPE));
        _result.setKEY_MESSAGE_DATE(_cursor.getLong(_cursorIndexOfKEYMESSAGEDATE));
        _result.setKEY_IMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH));
        _result.setKEY_VIDEO_LENGTH(_cursor.getString(_cursorIndexOfKEYVIDEOLENGTH));
        _result.setKEY_STICKER_PATH(_cursor.getString(_cursorIndexOfKEYSTICKERPATH));
        _result.setKEY_AUDIO_PATH(_cursor.getString(_cursorIndexOfKEYAUDIOPATH));
        _result.setKEY_AUDIO_TYPE(_cursor.getInt(_cursorIndexOfKEYAUDIOTYPE));
        _result.setKEY_AUDIO_DURATION(_cursor.getString(_cursorIndexOfKEYAUDIODURATION));
        _result.setKEY_DATE_DIVIDER(_cursor.getLong(_cursorIndexOfKEYDATEDIVIDER));
        _result.setKEY_TEXT_DIVIDER(_cursor.getString(_cursorIndexOfKEYTEXTDIVIDER));
        _result.setKEY_MESSAGE_STATUS(_cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS));
        final boolean _tmpKEY_MESSAGE_STAR;
        _tmpKEY_MESSAGE_STAR = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR) != 0;
        _result.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        _tmpKEY_EMPTY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE) != 0;
        _result.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        _result.setKEY_RECEIVE_NAME(_cursor.getString(_cursorIndexOfKEYRECEIVENAME));
        _result.setKEY_RECEIVE_MESSAGE_COLOR(_cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR));
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        _tmpKEY_USER_FIRST_MESSAGE = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE) != 0;
        _result.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        _result.setKEY_USER_ENCRYPTION_MESSAGE(_cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE));
        final boolean _tmpKEY_REPLY_MESSAGE;
        _tmpKEY_REPLY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE) != 0;
        _result.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER) != 0;
        _result.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        _result.setKEY_REPLY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE));
        _result.setKEY_REPLY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT));
        _result.setKEY_REPLY_MESSAGE_NAME(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME));
        _result.setKEY_REPLY_MESSAGE_IMAGE_PATH(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH));
      } else {
        // No row with that id yields null rather than an exception, so callers must check the
        // result.
        _result = null;
      }
      // Either a fully populated entity or null. No partially filled object escapes.
      return _result;
    } finally {
      // Cleanup matches getAll: the cursor is closed and the pooled query released on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageEntity loadSingleUserMessage(final int USER_MSG_ID) {
    // Filters on USER_MSG_ID instead of the primary key. Nothing in this query limits the match to
    // one row.
    final String _sql = "SELECT * FROM MessageEntity WHERE USER_MSG_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument binds as a long. The column is read back with getInt.
    _statement.bindLong(_argIndex, USER_MSG_ID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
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
      final MessageEntity _result;
      // When several rows share the same USER_MSG_ID, only the first row the cursor yields is
      // mapped. Which one that is has no ORDER BY to fix it.
      if (_cursor.moveToFirst()) {
        _result = new MessageEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.setUSER_MSG_ID(_cursor.getInt(_cursorIndexOfUSERMSGID));
        _result.setKEY_MSG_ID(_cursor.getInt(_cursorIndexOfKEYMSGID));
        _result.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        final boolean _tmpKEY_FROM_USER_ID;
        _tmpKEY_FROM_USER_ID = _cursor.getInt(_cursorIndexOfKEYFROMUSERID) != 0;
        _result.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        _tmpKEY_TO_USER_ID = _cursor.getInt(_cursorIndexOfKEYTOUSERID) != 0;
        _result.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        _result.setKEY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYMESSAGETEXT));
        _result.setKEY_EXTRA_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT));
        _result.setKEY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYMESSAGETYPE));
        _result.setKEY_MESSAGE_DATE(_cursor.getLong(_cursorIndexOfKEYMESSAGEDATE));
        _result.setKEY_IMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH));
        _result.setKEY_VIDEO_LENGTH(_cursor.getString(_cursorIndexOfKEYVIDEOLENGTH));
        _result.setKEY_STICKER_PATH(_cursor.getString(_cursorIndexOfKEYSTICKERPATH));
        _result.setKEY_AUDIO_PATH(_cursor.getString(_cursorIndexOfKEYAUDIOPATH));
        _result.setKEY_AUDIO_TYPE(_cursor.getInt(_cursorIndexOfKEYAUDIOTYPE));
        _result.setKEY_AUDIO_DURATION(_cursor.getString(_cursorIndexOfKEYAUDIODURATION));
        _result.setKEY_DATE_DIVIDER(_cursor.getLong(_cursorIndexOfKEYDATEDIVIDER));
        _result.setKEY_TEXT_DIVIDER(_cursor.getString(_cursorIndexOfKEYTEXTDIVIDER));
        _result.setKEY_MESSAGE_STATUS(_cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS));
        final boolean _tmpKEY_MESSAGE_STAR;
        _tmpKEY_MESSAGE_STAR = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR) != 0;
        _result.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        _tmpKEY_EMPTY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE) != 0;
        _result.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        _result.setKEY_RECEIVE_NAME(_cursor.getString(_cursorIndexOfKEYRECEIVENAME));
        _result.setKEY_RECEIVE_MESSAGE_COLOR(_cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR));
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        _tmpKEY_USER_FIRST_MESSAGE = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE) != 0;
        _result.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        _result.setKEY_USER_ENCRYPTION_MESSAGE(_cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE));
        final boolean _tmpKEY_REPLY_MESSAGE;
        _tmpKEY_REPLY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE) != 0;
        _result.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER) != 0;
        _result.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        _result.setKEY_REPLY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE));
        _result.setKEY_REPLY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT));
        _result.setKEY_REPLY_MESSAGE_NAME(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME));
        _result.setKEY_REPLY_MESSAGE_IMAGE_PATH(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH));
      } else {
        // An unmatched USER_MSG_ID returns null, the same contract as loadSingle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query here makes its pooled slot available to the next caller of any read
      // method.
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> getAll(final boolean firstMessage) {
    // Returns rows whose first-message flag equals the argument. The flag is compared as an
    // integer.
    final String _sql = "SELECT * FROM MessageEntity WHERE KEY_USER_FIRST_MESSAGE=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Encodes the argument the same way the adapters store booleans: true binds 1 and false binds
    // 0. Rows stored through this DAO therefore match exactly.
    _tmp = firstMessage ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUSERMSGID = _cursor.getColumnIndexOrThrow("USER_MSG_ID");
      final int _cursorIndexOfKEYMSGID = _cursor.getColumnIndexOrThrow("KEY_MSG_ID");
      final int _cursorIndexOfUSERNAME = _cursor.getColumnIndexOrThrow("USER_NAME");
      final int _cursorIndexOfKEYFROMUSERID = _cursor.getColumnIndexOrThrow("KEY_FROM_USER_ID");
      final int _cursorIndexOfKEYTOUSERID = _cursor.getColumnIndexOrThrow("KEY_TO_USER_ID");
      final int _cursorIndexOfKEYMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TEXT");
      final int _cursorIndexOfKEYEXTRAMESSAGETEXT = _cursor.getColumnIndexOrThrow("KEY_EXTRA_MESSAGE_TEXT");
      final int _cursorIndexOfKEYMESSAGETYPE = _cursor.getColumnIndexOrThrow("KEY_MESSAGE_TYPE");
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
      // Presized from the filtered cursor. No matching rows gives an empty list.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.setUSER_MSG_ID(_cursor.getInt(_cursorIndexOfUSERMSGID));
        _item.setKEY_MSG_ID(_cursor.getInt(_cursorIndexOfKEYMSGID));
        _item.setUSER_NAME(_cursor.getString(_cursorIndexOfUSERNAME));
        final boolean _tmpKEY_FROM_USER_ID;
        _tmpKEY_FROM_USER_ID = _cursor.getInt(_cursorIndexOfKEYFROMUSERID) != 0;
        _item.setKEY_FROM_USER_ID(_tmpKEY_FROM_USER_ID);
        final boolean _tmpKEY_TO_USER_ID;
        _tmpKEY_TO_USER_ID = _cursor.getInt(_cursorIndexOfKEYTOUSERID) != 0;
        _item.setKEY_TO_USER_ID(_tmpKEY_TO_USER_ID);
        _item.setKEY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYMESSAGETEXT));
        _item.setKEY_EXTRA_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYEXTRAMESSAGETEXT));
        _item.setKEY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYMESSAGETYPE));
        _item.setKEY_MESSAGE_DATE(_cursor.getLong(_cursorIndexOfKEYMESSAGEDATE));
        _item.setKEY_IMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfKEYIMAGEVIDEOPATH));
        _item.setKEY_VIDEO_LENGTH(_cursor.getString(_cursorIndexOfKEYVIDEOLENGTH));
        _item.setKEY_STICKER_PATH(_cursor.getString(_cursorIndexOfKEYSTICKERPATH));
        _item.setKEY_AUDIO_PATH(_cursor.getString(_cursorIndexOfKEYAUDIOPATH));
        _item.setKEY_AUDIO_TYPE(_cursor.getInt(_cursorIndexOfKEYAUDIOTYPE));
        _item.setKEY_AUDIO_DURATION(_cursor.getString(_cursorIndexOfKEYAUDIODURATION));
        _item.setKEY_DATE_DIVIDER(_cursor.getLong(_cursorIndexOfKEYDATEDIVIDER));
        _item.setKEY_TEXT_DIVIDER(_cursor.getString(_cursorIndexOfKEYTEXTDIVIDER));
        _item.setKEY_MESSAGE_STATUS(_cursor.getInt(_cursorIndexOfKEYMESSAGESTATUS));
        final boolean _tmpKEY_MESSAGE_STAR;
        _tmpKEY_MESSAGE_STAR = _cursor.getInt(_cursorIndexOfKEYMESSAGESTAR) != 0;
        _item.setKEY_MESSAGE_STAR(_tmpKEY_MESSAGE_STAR);
        final boolean _tmpKEY_EMPTY_MESSAGE;
        _tmpKEY_EMPTY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYEMPTYMESSAGE) != 0;
        _item.setKEY_EMPTY_MESSAGE(_tmpKEY_EMPTY_MESSAGE);
        _item.setKEY_RECEIVE_NAME(_cursor.getString(_cursorIndexOfKEYRECEIVENAME));
        _item.setKEY_RECEIVE_MESSAGE_COLOR(_cursor.getInt(_cursorIndexOfKEYRECEIVEMESSAGECOLOR));
        final boolean _tmpKEY_USER_FIRST_MESSAGE;
        // Every row here already matched the filter, so this decoded flag equals the argument for
        // rows stored as 1 or 0.
        _tmpKEY_USER_FIRST_MESSAGE = _cursor.getInt(_cursorIndexOfKEYUSERFIRSTMESSAGE) != 0;
        _item.setKEY_USER_FIRST_MESSAGE(_tmpKEY_USER_FIRST_MESSAGE);
        _item.setKEY_USER_ENCRYPTION_MESSAGE(_cursor.getString(_cursorIndexOfKEYUSERENCRYPTIONMESSAGE));
        final boolean _tmpKEY_REPLY_MESSAGE;
        _tmpKEY_REPLY_MESSAGE = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGE) != 0;
        _item.setKEY_REPLY_MESSAGE(_tmpKEY_REPLY_MESSAGE);
        final boolean _tmpKEY_REPLY_MESSAGE_FROM_SENDER;
        _tmpKEY_REPLY_MESSAGE_FROM_SENDER = _cursor.getInt(_cursorIndexOfKEYREPLYMESSAGEFROMSENDER) != 0;
        _item.setKEY_REPLY_MESSAGE_FROM_SENDER(_tmpKEY_REPLY_MESSAGE_FROM_SENDER);
        _item.setKEY_REPLY_MESSAGE_TYPE(_cursor.getInt(_cursorIndexOfKEYREPLYMESSAGETYPE));
        _item.setKEY_REPLY_MESSAGE_TEXT(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGETEXT));
        _item.setKEY_REPLY_MESSAGE_NAME(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGENAME));
        _item.setKEY_REPLY_MESSAGE_IMAGE_PATH(_cursor.getString(_cursorIndexOfKEYREPLYMESSAGEIMAGEPATH));
        // Rows are added in cursor order, and the SQL does not fix that order.
        _result.add(_item);
      }
      // The result is built entirely in memory before cleanup runs.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, in the same order as the other
      // readers.
      _cursor.close();
      _statement.release();
    }
  }
}
