/*
 * Maps AutoAddConversationEnitity objects to and from the AutoAddConversationEnitity table through
 * a RoomDatabase. The constructor builds one statement helper per write: insert, delete by id,
 * update by id, and delete everything. Each helper holds its SQL and a bind step that copies
 * entity fields into numbered placeholders in column order. Every write method wraps its helper in
 * begin, mark-successful and end transaction calls, so a thrown error rolls the change back. The
 * two reads run SELECT * without a transaction, resolve column positions once, and copy each
 * cursor row into a fresh entity.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AutoAddConversationDao_Impl implements AutoAddConversationDao {
    // Database shared by every adapter and query; all transactions begin and end on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfAutoAddConversationEnitity;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAutoAddConversationEnitity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAutoAddConversationEnitity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

    public AutoAddConversationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAutoAddConversationEnitity = new EntityInsertionAdapter<AutoAddConversationEnitity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict abort the statement and throw
                // instead of replacing a row. nullif turns a bound id of 0 into NULL, while any
                // other id, say 5, is stored as given.
                return "INSERT OR ABORT INTO `AutoAddConversationEnitity`(`id`,`MESSAGE_ID`,`MESSAGE_TEXT`,`MESSAGE_TYPE`,`IMAGE_VIDEO_PATH`,`VIDEO_DURATION`,`EXTRA_MESSAGE`,`GROUP_MEMBER_NAME`,`GROUP_MEMBER_COLOR`,`GROUP_MESSAGE`,`SEND_MESSAGE`,`AUDIO_TYPE`,`DELIVERY_STATUS`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutoAddConversationEnitity value) {
                // Placeholder indexes 1 to 13 follow the column list in the query, so adding or
                // reordering a column means changing the SQL and these indexes together.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.getMESSAGE_ID());
                // Each nullable text field is checked first so that null becomes SQL NULL through
                // bindNull; the same pattern repeats for columns 5 to 8.
                if (value.getMESSAGE_TEXT() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMESSAGE_TEXT());
                }
                stmt.bindLong(4, value.getMESSAGE_TYPE());
                if (value.getIMAGE_VIDEO_PATH() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIMAGE_VIDEO_PATH());
                }
                if (value.getVIDEO_DURATION() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVIDEO_DURATION());
                }
                if (value.getEXTRA_MESSAGE() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEXTRA_MESSAGE());
                }
                if (value.getGROUP_MEMBER_NAME() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGROUP_MEMBER_NAME());
                }
                // Int fields are bound directly, so a primitive 0 is stored as 0, never as NULL.
                stmt.bindLong(9, value.getGROUP_MEMBER_COLOR());
                final int _tmp;
                // Booleans are stored as integers: true binds 1 and false binds 0, and the readers
                // turn any nonzero value back into true.
                _tmp = value.isGROUP_MESSAGE() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSEND_MESSAGE() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                stmt.bindLong(12, value.getAUDIO_TYPE());
                stmt.bindLong(13, value.getDELIVERY_STATUS());
            }
        };
        this.__deletionAdapterOfAutoAddConversationEnitity = new EntityDeletionOrUpdateAdapter<AutoAddConversationEnitity>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by id, so the other fields of the passed entity play no
                // part in which row is deleted.
                return "DELETE FROM `AutoAddConversationEnitity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutoAddConversationEnitity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfAutoAddConversationEnitity = new EntityDeletionOrUpdateAdapter<AutoAddConversationEnitity>(__db) {
            @Override
            public String createQuery() {
                // Every column, including id, is rewritten, and the row is located by the id in
                // the last placeholder; OR ABORT makes a constraint conflict throw rather than
                // skip the row.
                return "UPDATE OR ABORT `AutoAddConversationEnitity` SET `id` = ?,`MESSAGE_ID` = ?,`MESSAGE_TEXT` = ?,`MESSAGE_TYPE` = ?,`IMAGE_VIDEO_PATH` = ?,`VIDEO_DURATION` = ?,`EXTRA_MESSAGE` = ?,`GROUP_MEMBER_NAME` = ?,`GROUP_MEMBER_COLOR` = ?,`GROUP_MESSAGE` = ?,`SEND_MESSAGE` = ?,`AUDIO_TYPE` = ?,`DELIVERY_STATUS` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AutoAddConversationEnitity value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.getMESSAGE_ID());
                if (value.getMESSAGE_TEXT() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMESSAGE_TEXT());
                }
                stmt.bindLong(4, value.getMESSAGE_TYPE());
                if (value.getIMAGE_VIDEO_PATH() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIMAGE_VIDEO_PATH());
                }
                if (value.getVIDEO_DURATION() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVIDEO_DURATION());
                }
                if (value.getEXTRA_MESSAGE() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEXTRA_MESSAGE());
                }
                if (value.getGROUP_MEMBER_NAME() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGROUP_MEMBER_NAME());
                }
                stmt.bindLong(9, value.getGROUP_MEMBER_COLOR());
                final int _tmp;
                _tmp = value.isGROUP_MESSAGE() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSEND_MESSAGE() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                stmt.bindLong(12, value.getAUDIO_TYPE());
                stmt.bindLong(13, value.getDELIVERY_STATUS());
                // The WHERE id gets the same value as binding 1, so the key never changes: an
                // entity with id 9 rewrites row 9 and leaves it at 9, and an id with no matching
                // row changes nothing.
                stmt.bindLong(14, value.id);
            }
        };
        // Shared compiled statement kept for reuse; acquire and release must be paired around each
        // use.
        this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so the one statement empties the whole table.
                final String _query = "DELETE FROM AutoAddConversationEnitity";
                return _query;
            }
        };
    }

    @Override
    public long insert(AutoAddConversationEnitity conversationEnitity) {
        // setTransactionSuccessful must come before endTransaction; if the insert throws, finally
        // ends the transaction without it and the insert is rolled back.
        __db.beginTransaction();
        try {
            // Returns the rowid of the row just inserted.
            long _result = __insertionAdapterOfAutoAddConversationEnitity.insertAndReturnId(conversationEnitity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll(List<AutoAddConversationEnitity> conversationEnitity) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per entity and adds up the rows each removed. A
            // list of three where one id no longer exists yields 2, and an empty list yields 0.
            // All deletions commit or roll back together.
            _total += __deletionAdapterOfAutoAddConversationEnitity.handleMultiple(conversationEnitity); __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(List<AutoAddConversationEnitity> conversationEnitity) {
        __db.beginTransaction();
        try {
            // The whole list is updated in one transaction, so a failure on any entity undoes the
            // earlier updates made in the same call.
            __updateAdapterOfAutoAddConversationEnitity.handleMultiple(conversationEnitity); __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllRows() {
        // Acquired before the transaction opens and released in finally after it ends, so the
        // shared statement is handed back even when the delete throws.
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
    public List<AutoAddConversationEnitity> getAll() {
        // Runs without an explicit transaction, and with no ORDER BY the rows come back in
        // whatever order SQLite yields them.
        final String _sql = "SELECT * FROM AutoAddConversationEnitity";
        // Acquires a pooled query object sized for zero arguments; finally releases it once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws
            // if the result lacks a named column, so renaming a column breaks this read at once.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMESSAGEID = _cursor.getColumnIndexOrThrow("MESSAGE_ID");
            final int _cursorIndexOfMESSAGETEXT = _cursor.getColumnIndexOrThrow("MESSAGE_TEXT");
            final int _cursorIndexOfMESSAGETYPE = _cursor.getColumnIndexOrThrow("MESSAGE_TYPE");
            final int _cursorIndexOfIMAGEVIDEOPATH = _cursor.getColumnIndexOrThrow("IMAGE_VIDEO_PATH");
            final int _cursorIndexOfVIDEODURATION = _cursor.getColumnIndexOrThrow("VIDEO_DURATION");
            final int _cursorIndexOfEXTRAMESSAGE = _cursor.getColumnIndexOrThrow("EXTRA_MESSAGE");
            final int _cursorIndexOfGROUPMEMBERNAME = _cursor.getColumnIndexOrThrow("GROUP_MEMBER_NAME");
            final int _cursorIndexOfGROUPMEMBERCOLOR = _cursor.getColumnIndexOrThrow("GROUP_MEMBER_COLOR");
            final int _cursorIndexOfGROUPMESSAGE = _cursor.getColumnIndexOrThrow("GROUP_MESSAGE");
            final int _cursorIndexOfSENDMESSAGE = _cursor.getColumnIndexOrThrow("SEND_MESSAGE");
            final int _cursorIndexOfAUDIOTYPE = _cursor.getColumnIndexOrThrow("AUDIO_TYPE");
            final int _cursorIndexOfDELIVERYSTATUS = _cursor.getColumnIndexOrThrow("DELIVERY_STATUS");
            // Sized from the cursor's row count; an empty table gives an empty list, never null.
            final List<AutoAddConversationEnitity> _result = new ArrayList<AutoAddConversationEnitity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AutoAddConversationEnitity _item;
                _item = new AutoAddConversationEnitity();
                // id is written as a field, while every other column goes through a setter.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setMESSAGE_ID(_cursor.getInt(_cursorIndexOfMESSAGEID));
                _item.setMESSAGE_TEXT(_cursor.getString(_cursorIndexOfMESSAGETEXT));
                _item.setMESSAGE_TYPE(_cursor.getInt(_cursorIndexOfMESSAGETYPE));
                _item.setIMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfIMAGEVIDEOPATH));
                _item.setVIDEO_DURATION(_cursor.getString(_cursorIndexOfVIDEODURATION));
                _item.setEXTRA_MESSAGE(_cursor.getString(_cursorIndexOfEXTRAMESSAGE));
                _item.setGROUP_MEMBER_NAME(_cursor.getString(_cursorIndexOfGROUPMEMBERNAME));
                _item.setGROUP_MEMBER_COLOR(_cursor.getInt(_cursorIndexOfGROUPMEMBERCOLOR));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGROUPMESSAGE);
                // Any nonzero stored value reads as true, so 1 and any other nonzero integer both
                // map to true.
                _item.setGROUP_MESSAGE(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSENDMESSAGE);
                _item.setSEND_MESSAGE(_tmp_1 != 0);
                _item.setAUDIO_TYPE(_cursor.getInt(_cursorIndexOfAUDIOTYPE));
                _item.setDELIVERY_STATUS(_cursor.getInt(_cursorIndexOfDELIVERYSTATUS));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the pooled statement is released, and both happen even when
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AutoAddConversationEnitity> getAllById(int id) {
        // Filters on MESSAGE_ID, not on the id key, so one argument can return several rows or
        // none.
        final String _sql = "SELECT * FROM AutoAddConversationEnitity WHERE MESSAGE_ID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the argument to placeholder 1; the statement was acquired with room for exactly
        // one argument.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMESSAGEID = _cursor.getColumnIndexOrThrow("MESSAGE_ID");
            final int _cursorIndexOfMESSAGETEXT = _cursor.getColumnIndexOrThrow("MESSAGE_TEXT");
            final int _cursorIndexOfMESSAGETYPE = _cursor.getColumnIndexOrThrow("MESSAGE_TYPE");
            final int _cursorIndexOfIMAGEVIDEOPATH = _cursor.getColumnIndexOrThrow("IMAGE_VIDEO_PATH");
            final int _cursorIndexOfVIDEODURATION = _cursor.getColumnIndexOrThrow("VIDEO_DURATION");
            final int _cursorIndexOfEXTRAMESSAGE = _cursor.getColumnIndexOrThrow("EXTRA_MESSAGE");
            final int _cursorIndexOfGROUPMEMBERNAME = _cursor.getColumnIndexOrThrow("GROUP_MEMBER_NAME");
            final int _cursorIndexOfGROUPMEMBERCOLOR = _cursor.getColumnIndexOrThrow("GROUP_MEMBER_COLOR");
            final int _cursorIndexOfGROUPMESSAGE = _cursor.getColumnIndexOrThrow("GROUP_MESSAGE");
            final int _cursorIndexOfSENDMESSAGE = _cursor.getColumnIndexOrThrow("SEND_MESSAGE");
            final int _cursorIndexOfAUDIOTYPE = _cursor.getColumnIndexOrThrow("AUDIO_TYPE");
            final int _cursorIndexOfDELIVERYSTATUS = _cursor.getColumnIndexOrThrow("DELIVERY_STATUS");
            // Same row-to-entity mapping as getAll, so a change to one must be copied to the
            // other.
            final List<AutoAddConversationEnitity> _result = new ArrayList<AutoAddConversationEnitity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AutoAddConversationEnitity _item;
                _item = new AutoAddConversationEnitity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setMESSAGE_ID(_cursor.getInt(_cursorIndexOfMESSAGEID));
                _item.setMESSAGE_TEXT(_cursor.getString(_cursorIndexOfMESSAGETEXT));
                _item.setMESSAGE_TYPE(_cursor.getInt(_cursorIndexOfMESSAGETYPE));
                _item.setIMAGE_VIDEO_PATH(_cursor.getString(_cursorIndexOfIMAGEVIDEOPATH));
                _item.setVIDEO_DURATION(_cursor.getString(_cursorIndexOfVIDEODURATION));
                _item.setEXTRA_MESSAGE(_cursor.getString(_cursorIndexOfEXTRAMESSAGE));
                _item.setGROUP_MEMBER_NAME(_cursor.getString(_cursorIndexOfGROUPMEMBERNAME));
                _item.setGROUP_MEMBER_COLOR(_cursor.getInt(_cursorIndexOfGROUPMEMBERCOLOR));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfGROUPMESSAGE);
                _item.setGROUP_MESSAGE(_tmp != 0);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSENDMESSAGE);
                _item.setSEND_MESSAGE(_tmp_1 != 0);
                _item.setAUDIO_TYPE(_cursor.getInt(_cursorIndexOfAUDIOTYPE));
                _item.setDELIVERY_STATUS(_cursor.getInt(_cursorIndexOfDELIVERYSTATUS));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
