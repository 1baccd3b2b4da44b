/*
 * Implements VideoDao on a Room database for a two-column VideoEntity table that holds an id and a
 * video path. The constructor prepares an insert adapter, an id-keyed delete adapter and a shared
 * clear-table statement on one database handle. insert, delete and deleteAllRows each run inside a
 * transaction on that handle. getAllVideo reads every row through a pooled query into new
 * entities.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

  private final EntityDeletionOrUpdateAdapter<VideoEntity> __deletionAdapterOfVideoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is sent as NULL through nullif, which SQLite treats as a request for a new
        // rowid when id is an integer primary key. OR ABORT raises an exception on a constraint
        // conflict.
        return "INSERT OR ABORT INTO `VideoEntity`(`id`,`VIDEO_PATH`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        stmt.bindLong(1, value.id);
        // A missing path is bound as NULL because bindString does not accept null.
        if (value.getVIDEO_PATH() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVIDEO_PATH());
        }
      }
    };
    this.__deletionAdapterOfVideoEntity = new EntityDeletionOrUpdateAdapter<VideoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VideoEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntity value) {
        // Only the id is bound, so the path of the passed entity plays no part in which row is
        // deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VideoEntity";
        return _query;
      }
    };
  }

  @Override
  public long insert(final VideoEntity mVideoEntity) {
    __db.beginTransaction();
    try {
      // The result is the rowid of the inserted row; if the insert throws, the transaction is
      // rolled back.
      long _result = __insertionAdapterOfVideoEntity.insertAndReturnId(mVideoEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final VideoEntity mVideoEntity) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // The result is the number of rows removed, which is 0 when no row has that id.
      _total +=__deletionAdapterOfVideoEntity.handle(mVideoEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is acquired before the transaction and released after it, so it is handed back
    // even when the delete throws.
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
  public List<VideoEntity> getAllVideo() {
    final String _sql = "SELECT * FROM VideoEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfVIDEOPATH = _cursor.getColumnIndexOrThrow("VIDEO_PATH");
      // An empty table yields an empty list.
      final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoEntity _item;
        _item = new VideoEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.setVIDEO_PATH(_cursor.getString(_cursorIndexOfVIDEOPATH));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query is then released to its pool, whether or not
      // mapping fails.
      _cursor.close();
      _statement.release();
    }
  }
}
