/*
 * Gives the app a SQLite database through Room. It declares the schema of eight tables and builds
 * an open helper that creates, drops or checks those tables. It also hands out one data-access
 * object per DAO type. Room calls createOpenHelper and createInvalidationTracker while it builds
 * the database. The anonymous delegate then handles the open helper's lifecycle: it creates the
 * tables on first use, checks each table's shape after a migration, and on every open stores the
 * connection and starts invalidation tracking. The list of table names is repeated in
 * createAllTables, dropAllTables, validateMigration, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means changing all five.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.AutoAddConversationDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.AutoAddConversationDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.CallDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.CallDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactMessageDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactMessageDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactsDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ContactsDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.GroupDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.GroupDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.MessageDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.MessageDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ReceiveDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.ReceiveDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.StatusDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.StatusDao_Impl;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.VideoDao;
import cydalin.dascnvrsan.dasprnkurfrnd.room.dao.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database behind AppDataBase. Each DAO it returns is built with this instance as its
 * only constructor argument, and its DAO getters share this object's monitor.
 */
@SuppressWarnings("unchecked")
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field starts null and is set at most once by its getter. The volatile modifier lets a
   * thread that reads the field outside the synchronized block see a fully set reference, and the
   * double-checked getters below depend on that.
   */
  private volatile MessageDao _messageDao;

  private volatile ContactsDao _contactsDao;

  private volatile CallDao _callDao;

  private volatile VideoDao _videoDao;

  private volatile ContactMessageDao _contactMessageDao;

  private volatile ReceiveDao _receiveDao;

  private volatile StatusDao _statusDao;

  private volatile GroupDao _groupDao;

  private volatile AutoAddConversationDao _autoAddConversationDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for its connections. The schema callbacks
   * below are wrapped in a RoomOpenHelper, and that callback, together with the configured context
   * and database name, is handed to the factory supplied in the configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1, and RoomOpenHelper receives two hash strings. The
    // first hash string is the same text that createAllTables writes into room_master_table. On
    // open, RoomOpenHelper checks the stored value against these strings, so this argument and the
    // INSERT below must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs for a database file that has no schema yet. It creates the eight app tables with IF
      // NOT EXISTS, then creates the bookkeeping table and writes its single row. Column names,
      // types and nullability here must match the definitions in validateMigration, because that
      // check compares every table against those definitions after a migration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // MessageEntity has 31 columns. Each NOT NULL column here is matched by a Column with
        // notNull true in validateMigration, and each nullable column by notNull false. Changing
        // one side alone makes the post-migration check throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_MSG_ID` INTEGER NOT NULL, `KEY_MSG_ID` INTEGER NOT NULL, `USER_NAME` TEXT, `KEY_FROM_USER_ID` INTEGER NOT NULL, `KEY_TO_USER_ID` INTEGER NOT NULL, `KEY_MESSAGE_TEXT` TEXT, `KEY_EXTRA_MESSAGE_TEXT` TEXT, `KEY_MESSAGE_TYPE` INTEGER NOT NULL, `KEY_MESSAGE_DATE ` INTEGER NOT NULL, `KEY_IMAGE_VIDEO_PATH ` TEXT, `KEY_VIDEO_LENGTH ` TEXT, `KEY_STICKER_PATH ` TEXT, `KEY_AUDIO_PATH ` TEXT, `KEY_AUDIO_TYPE ` INTEGER NOT NULL, `KEY_AUDIO_DURATION ` TEXT, `KEY_DATE_DIVIDER` INTEGER NOT NULL, `KEY_TEXT_DIVIDER` TEXT, `KEY_MESSAGE_STATUS` INTEGER NOT NULL, `KEY_MESSAGE_STAR` INTEGER NOT NULL, `KEY_EMPTY_MESSAGE` INTEGER NOT NULL, `KEY_RECEIVE_NAME` TEXT, `KEY_RECEIVE_MESSAGE_COLOR` INTEGER NOT NULL, `KEY_USER_FIRST_MESSAGE` INTEGER NOT NULL, `KEY_USER_ENCRYPTION_MESSAGE` TEXT, `KEY_REPLY_MESSAGE` INTEGER NOT NULL, `KEY_REPLY_MESSAGE_FROM_SENDER` INTEGER NOT NULL, `KEY_REPLY_MESSAGE_TYPE` INTEGER NOT NULL, `KEY_REPLY_MESSAGE_TEXT` TEXT, `KEY_REPLY_MESSAGE_NAME` TEXT, `KEY_REPLY_MESSAGE_IMAGE_PATH` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_NAME` TEXT, `USER_ID` INTEGER NOT NULL, `USER_ABOUT` TEXT, `USER_PHONE_NUMBER` TEXT, `USER_PROFILE_PICTURE_PATH` TEXT, `USER_LAST_SEEN_STATUS` INTEGER NOT NULL, `USER_LAST_SEEN_STATUS_TEXT` TEXT, `USER_STATUS_ADDED` INTEGER NOT NULL, `USER_WALLPAPER` TEXT, `GROUP_CHECK` INTEGER NOT NULL, `USER_UNREAD_COUNT` INTEGER NOT NULL, `READ_MESSAGE` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CallEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_NAME` TEXT, `USER_ID` INTEGER NOT NULL, `USER_PROFILE_PATH` TEXT, `USER_CALL_STATUS` INTEGER NOT NULL, `USER_CALL_TIME` TEXT, `USER_CALL_TYPE` INTEGER NOT NULL)");
        // VideoEntity is the smallest table: an autoincrement id plus one nullable TEXT path.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `VIDEO_PATH` TEXT)");
        // Every ReceiveEntity column except USER_NAME is NOT NULL, so inserted rows must carry
        // values for all of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReceiveEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_NAME` TEXT, `USER_ID` INTEGER NOT NULL, `ALARM_ID` INTEGER NOT NULL, `RECEIVE_TIME` INTEGER NOT NULL, `ALARM_TYPE` INTEGER NOT NULL, `ALARM_REQUEST_CODE` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatusEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `USER_NAME` TEXT, `USER_PROFILE_IMAGE_PATH` TEXT, `USER_ID` INTEGER NOT NULL, `STATUS_TIME` INTEGER NOT NULL, `STATUS_TYPE` INTEGER NOT NULL, `STATUS_IMAGE_PATH` TEXT, `STATUS_VIDEO_PATH` TEXT, `STATUS_VIEW_COUNT` INTEGER NOT NULL, `STATUS_TEXT` TEXT, `STATUS_FONT_PATH` INTEGER NOT NULL, `STATUS_BG_COLOR` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupUserEnitity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GROUP_USER_NAME` TEXT, `GROUP_USER_ID` INTEGER NOT NULL, `GROUP_USER_ABOUT` TEXT, `GROUP_USER_PROFILE_PATH` TEXT, `GROUP_USER_ADMIN` INTEGER NOT NULL, `GROUP_USER_COLOR` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AutoAddConversationEnitity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MESSAGE_ID` INTEGER NOT NULL, `MESSAGE_TEXT` TEXT, `MESSAGE_TYPE` INTEGER NOT NULL, `IMAGE_VIDEO_PATH` TEXT, `VIDEO_DURATION` TEXT, `EXTRA_MESSAGE` TEXT, `GROUP_MEMBER_NAME` TEXT, `GROUP_MEMBER_COLOR` INTEGER NOT NULL, `GROUP_MESSAGE` INTEGER NOT NULL, `SEND_MESSAGE` INTEGER NOT NULL, `AUDIO_TYPE` INTEGER NOT NULL, `DELIVERY_STATUS` INTEGER NOT NULL)");
        // The bookkeeping table is not listed in dropAllTables, clearAllTables or the invalidation
        // tracker, so wiping data or rebuilding the app tables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row. When createAllTables runs again
        // after a rebuild, the stored hash is overwritten instead of a second row being added.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a0a2a61e4e5e38cca629ce506ac19e70\")");
      }

      // Drops the eight app tables but not room_master_table. RoomOpenHelper calls this when an
      // upgrade falls back to rebuilding the schema instead of migrating it, and createAllTables
      // then recreates the tables and rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MessageEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CallEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ReceiveEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `StatusEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupUserEnitity`");
        _db.execSQL("DROP TABLE IF EXISTS `AutoAddConversationEnitity`");
      }

      // Forwards the creation event to every registered callback, in list order. The null check
      // skips the loop when no callback list was set.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step. The connection is stored and
      // tracking is set up before the user callbacks run, so a callback that queries or observes
      // the database finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Initializes the tracker returned by createInvalidationTracker against this connection,
        // so later writes to the eight tracked tables can reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected shape and compares it with
      // what SQLite reports for the live table. Tables are checked in the same order as
      // createAllTables. The first mismatch throws IllegalStateException with both the expected
      // and the found TableInfo in its message, so any tables after it go unchecked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 31 equals the number of columns added below. It only sizes the
        // map and does not limit how many entries it can hold.
        final HashMap<String, TableInfo.Column> _columnsMessageEntity = new HashMap<String, TableInfo.Column>(31);
        // The TableInfo.Column arguments are name, declared type, not-null flag and primary-key
        // position. Here id is position 1 of a one-column key, and every other column passes 0,
        // meaning it is not part of the key.
        _columnsMessageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMessageEntity.put("USER_MSG_ID", new TableInfo.Column("USER_MSG_ID", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_MSG_ID", new TableInfo.Column("KEY_MSG_ID", "INTEGER", true, 0));
        _columnsMessageEntity.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_FROM_USER_ID", new TableInfo.Column("KEY_FROM_USER_ID", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_TO_USER_ID", new TableInfo.Column("KEY_TO_USER_ID", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_MESSAGE_TEXT", new TableInfo.Column("KEY_MESSAGE_TEXT", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_EXTRA_MESSAGE_TEXT", new TableInfo.Column("KEY_EXTRA_MESSAGE_TEXT", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_MESSAGE_TYPE", new TableInfo.Column("KEY_MESSAGE_TYPE", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_MESSAGE_DATE ", new TableInfo.Column("KEY_MESSAGE_DATE ", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_IMAGE_VIDEO_PATH ", new TableInfo.Column("KEY_IMAGE_VIDEO_PATH ", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_VIDEO_LENGTH ", new TableInfo.Column("KEY_VIDEO_LENGTH ", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_STICKER_PATH ", new TableInfo.Column("KEY_STICKER_PATH ", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_AUDIO_PATH ", new TableInfo.Column("KEY_AUDIO_PATH ", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_AUDIO_TYPE ", new TableInfo.Column("KEY_AUDIO_TYPE ", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_AUDIO_DURATION ", new TableInfo.Column("KEY_AUDIO_DURATION ", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_DATE_DIVIDER", new TableInfo.Column("KEY_DATE_DIVIDER", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_TEXT_DIVIDER", new TableInfo.Column("KEY_TEXT_DIVIDER", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_MESSAGE_STATUS", new TableInfo.Column("KEY_MESSAGE_STATUS", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_MESSAGE_STAR", new TableInfo.Column("KEY_MESSAGE_STAR", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_EMPTY_MESSAGE", new TableInfo.Column("KEY_EMPTY_MESSAGE", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_RECEIVE_NAME", new TableInfo.Column("KEY_RECEIVE_NAME", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_RECEIVE_MESSAGE_COLOR", new TableInfo.Column("KEY_RECEIVE_MESSAGE_COLOR", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_USER_FIRST_MESSAGE", new TableInfo.Column("KEY_USER_FIRST_MESSAGE", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_USER_ENCRYPTION_MESSAGE", new TableInfo.Column("KEY_USER_ENCRYPTION_MESSAGE", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE", new TableInfo.Column("KEY_REPLY_MESSAGE", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE_FROM_SENDER", new TableInfo.Column("KEY_REPLY_MESSAGE_FROM_SENDER", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE_TYPE", new TableInfo.Column("KEY_REPLY_MESSAGE_TYPE", "INTEGER", true, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE_TEXT", new TableInfo.Column("KEY_REPLY_MESSAGE_TEXT", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE_NAME", new TableInfo.Column("KEY_REPLY_MESSAGE_NAME", "TEXT", false, 0));
        _columnsMessageEntity.put("KEY_REPLY_MESSAGE_IMAGE_PATH", new TableInfo.Column("KEY_REPLY_MESSAGE_IMAGE_PATH", "TEXT", false, 0));
        // The expected MessageEntity definition declares no foreign keys and no indices, matching
        // the CREATE statement, which defines none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageEntity = new TableInfo("MessageEntity", _columnsMessageEntity, _foreignKeysMessageEntity, _indicesMessageEntity);
        // TableInfo.read builds the live table's description from SQLite's own metadata on this
        // connection, so the comparison reflects what the migrations actually produced.
        final TableInfo _existingMessageEntity = TableInfo.read(_db, "MessageEntity");
        // Equality compares the table name, the columns and the foreign keys. For example, if a
        // migration created USER_NAME as INTEGER instead of TEXT, that column entry differs, and
        // opening stops here with both schemas printed.
        if (! _infoMessageEntity.equals(_existingMessageEntity)) {
          throw new IllegalStateException("Migration didn't properly handle MessageEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity).\n"
                  + " Expected:\n" + _infoMessageEntity + "\n"
                  + " Found:\n" + _existingMessageEntity);
        }
        // ContactEntity is checked the same way against 13 columns. Only the id is part of the
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsContactEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContactEntity.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsContactEntity.put("USER_ID", new TableInfo.Column("USER_ID", "INTEGER", true, 0));
        _columnsContactEntity.put("USER_ABOUT", new TableInfo.Column("USER_ABOUT", "TEXT", false, 0));
        _columnsContactEntity.put("USER_PHONE_NUMBER", new TableInfo.Column("USER_PHONE_NUMBER", "TEXT", false, 0));
        _columnsContactEntity.put("USER_PROFILE_PICTURE_PATH", new TableInfo.Column("USER_PROFILE_PICTURE_PATH", "TEXT", false, 0));
        _columnsContactEntity.put("USER_LAST_SEEN_STATUS", new TableInfo.Column("USER_LAST_SEEN_STATUS", "INTEGER", true, 0));
        _columnsContactEntity.put("USER_LAST_SEEN_STATUS_TEXT", new TableInfo.Column("USER_LAST_SEEN_STATUS_TEXT", "TEXT", false, 0));
        _columnsContactEntity.put("USER_STATUS_ADDED", new TableInfo.Column("USER_STATUS_ADDED", "INTEGER", true, 0));
        _columnsContactEntity.put("USER_WALLPAPER", new TableInfo.Column("USER_WALLPAPER", "TEXT", false, 0));
        _columnsContactEntity.put("GROUP_CHECK", new TableInfo.Column("GROUP_CHECK", "INTEGER", true, 0));
        _columnsContactEntity.put("USER_UNREAD_COUNT", new TableInfo.Column("USER_UNREAD_COUNT", "INTEGER", true, 0));
        _columnsContactEntity.put("READ_MESSAGE", new TableInfo.Column("READ_MESSAGE", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactEntity = new TableInfo("ContactEntity", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
        final TableInfo _existingContactEntity = TableInfo.read(_db, "ContactEntity");
        if (! _infoContactEntity.equals(_existingContactEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ContactEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity).\n"
                  + " Expected:\n" + _infoContactEntity + "\n"
                  + " Found:\n" + _existingContactEntity);
        }
        // CallEntity has 7 expected columns. USER_CALL_TIME is nullable TEXT, while status and
        // type are NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCallEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsCallEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCallEntity.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsCallEntity.put("USER_ID", new TableInfo.Column("USER_ID", "INTEGER", true, 0));
        _columnsCallEntity.put("USER_PROFILE_PATH", new TableInfo.Column("USER_PROFILE_PATH", "TEXT", false, 0));
        _columnsCallEntity.put("USER_CALL_STATUS", new TableInfo.Column("USER_CALL_STATUS", "INTEGER", true, 0));
        _columnsCallEntity.put("USER_CALL_TIME", new TableInfo.Column("USER_CALL_TIME", "TEXT", false, 0));
        _columnsCallEntity.put("USER_CALL_TYPE", new TableInfo.Column("USER_CALL_TYPE", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallEntity = new TableInfo("CallEntity", _columnsCallEntity, _foreignKeysCallEntity, _indicesCallEntity);
        final TableInfo _existingCallEntity = TableInfo.read(_db, "CallEntity");
        if (! _infoCallEntity.equals(_existingCallEntity)) {
          throw new IllegalStateException("Migration didn't properly handle CallEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity).\n"
                  + " Expected:\n" + _infoCallEntity + "\n"
                  + " Found:\n" + _existingCallEntity);
        }
        // VideoEntity must have exactly two columns. An extra column left behind by a migration
        // would also fail the equality check.
        final HashMap<String, TableInfo.Column> _columnsVideoEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsVideoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideoEntity.put("VIDEO_PATH", new TableInfo.Column("VIDEO_PATH", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoEntity = new TableInfo("VideoEntity", _columnsVideoEntity, _foreignKeysVideoEntity, _indicesVideoEntity);
        final TableInfo _existingVideoEntity = TableInfo.read(_db, "VideoEntity");
        if (! _infoVideoEntity.equals(_existingVideoEntity)) {
          throw new IllegalStateException("Migration didn't properly handle VideoEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity).\n"
                  + " Expected:\n" + _infoVideoEntity + "\n"
                  + " Found:\n" + _existingVideoEntity);
        }
        // ReceiveEntity is checked against 7 columns, six of them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsReceiveEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsReceiveEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReceiveEntity.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsReceiveEntity.put("USER_ID", new TableInfo.Column("USER_ID", "INTEGER", true, 0));
        _columnsReceiveEntity.put("ALARM_ID", new TableInfo.Column("ALARM_ID", "INTEGER", true, 0));
        _columnsReceiveEntity.put("RECEIVE_TIME", new TableInfo.Column("RECEIVE_TIME", "INTEGER", true, 0));
        _columnsReceiveEntity.put("ALARM_TYPE", new TableInfo.Column("ALARM_TYPE", "INTEGER", true, 0));
        _columnsReceiveEntity.put("ALARM_REQUEST_CODE", new TableInfo.Column("ALARM_REQUEST_CODE", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceiveEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceiveEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceiveEntity = new TableInfo("ReceiveEntity", _columnsReceiveEntity, _foreignKeysReceiveEntity, _indicesReceiveEntity);
        final TableInfo _existingReceiveEntity = TableInfo.read(_db, "ReceiveEntity");
        if (! _infoReceiveEntity.equals(_existingReceiveEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ReceiveEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity).\n"
                  + " Expected:\n" + _infoReceiveEntity + "\n"
                  + " Found:\n" + _existingReceiveEntity);
        }
        // StatusEntity has 12 expected columns. Its NOT NULL INTEGER set here must match the
        // CREATE statement column for column.
        final HashMap<String, TableInfo.Column> _columnsStatusEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsStatusEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatusEntity.put("USER_NAME", new TableInfo.Column("USER_NAME", "TEXT", false, 0));
        _columnsStatusEntity.put("USER_PROFILE_IMAGE_PATH", new TableInfo.Column("USER_PROFILE_IMAGE_PATH", "TEXT", false, 0));
        _columnsStatusEntity.put("USER_ID", new TableInfo.Column("USER_ID", "INTEGER", true, 0));
        _columnsStatusEntity.put("STATUS_TIME", new TableInfo.Column("STATUS_TIME", "INTEGER", true, 0));
        _columnsStatusEntity.put("STATUS_TYPE", new TableInfo.Column("STATUS_TYPE", "INTEGER", true, 0));
        _columnsStatusEntity.put("STATUS_IMAGE_PATH", new TableInfo.Column("STATUS_IMAGE_PATH", "TEXT", false, 0));
        _columnsStatusEntity.put("STATUS_VIDEO_PATH", new TableInfo.Column("STATUS_VIDEO_PATH", "TEXT", false, 0));
        _columnsStatusEntity.put("STATUS_VIEW_COUNT", new TableInfo.Column("STATUS_VIEW_COUNT", "INTEGER", true, 0));
        _columnsStatusEntity.put("STATUS_TEXT", new TableInfo.Column("STATUS_TEXT", "TEXT", false, 0));
        _columnsStatusEntity.put("STATUS_FONT_PATH", new TableInfo.Column("STATUS_FONT_PATH", "INTEGER", true, 0));
        _columnsStatusEntity.put("STATUS_BG_COLOR", new TableInfo.Column("STATUS_BG_COLOR", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusEntity = new TableInfo("StatusEntity", _columnsStatusEntity, _foreignKeysStatusEntity, _indicesStatusEntity);
        final TableInfo _existingStatusEntity = TableInfo.read(_db, "StatusEntity");
        if (! _infoStatusEntity.equals(_existingStatusEntity)) {
          throw new IllegalStateException("Migration didn't properly handle StatusEntity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity).\n"
                  + " Expected:\n" + _infoStatusEntity + "\n"
                  + " Found:\n" + _existingStatusEntity);
        }
        // GroupUserEnitity is compared under that exact table name, so the name here, in the
        // CREATE statement and in the tracker list must be spelled identically.
        final HashMap<String, TableInfo.Column> _columnsGroupUserEnitity = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupUserEnitity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupUserEnitity.put("GROUP_USER_NAME", new TableInfo.Column("GROUP_USER_NAME", "TEXT", false, 0));
        _columnsGroupUserEnitity.put("GROUP_USER_ID", new TableInfo.Column("GROUP_USER_ID", "INTEGER", true, 0));
        _columnsGroupUserEnitity.put("GROUP_USER_ABOUT", new TableInfo.Column("GROUP_USER_ABOUT", "TEXT", false, 0));
        _columnsGroupUserEnitity.put("GROUP_USER_PROFILE_PATH", new TableInfo.Column("GROUP_USER_PROFILE_PATH", "TEXT", false, 0));
        _columnsGroupUserEnitity.put("GROUP_USER_ADMIN", new TableInfo.Column("GROUP_USER_ADMIN", "INTEGER", true, 0));
        _columnsGroupUserEnitity.put("GROUP_USER_COLOR", new TableInfo.Column("GROUP_USER_COLOR", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupUserEnitity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupUserEnitity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupUserEnitity = new TableInfo("GroupUserEnitity", _columnsGroupUserEnitity, _foreignKeysGroupUserEnitity, _indicesGroupUserEnitity);
        final TableInfo _existingGroupUserEnitity = TableInfo.read(_db, "GroupUserEnitity");
        if (! _infoGroupUserEnitity.equals(_existingGroupUserEnitity)) {
          throw new IllegalStateException("Migration didn't properly handle GroupUserEnitity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity).\n"
                  + " Expected:\n" + _infoGroupUserEnitity + "\n"
                  + " Found:\n" + _existingGroupUserEnitity);
        }
        // This is the last table checked. If it matches, the method returns normally and opening
        // continues toward onOpen.
        final HashMap<String, TableInfo.Column> _columnsAutoAddConversationEnitity = new HashMap<String, TableInfo.Column>(13);
        _columnsAutoAddConversationEnitity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAutoAddConversationEnitity.put("MESSAGE_ID", new TableInfo.Column("MESSAGE_ID", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("MESSAGE_TEXT", new TableInfo.Column("MESSAGE_TEXT", "TEXT", false, 0));
        _columnsAutoAddConversationEnitity.put("MESSAGE_TYPE", new TableInfo.Column("MESSAGE_TYPE", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("IMAGE_VIDEO_PATH", new TableInfo.Column("IMAGE_VIDEO_PATH", "TEXT", false, 0));
        _columnsAutoAddConversationEnitity.put("VIDEO_DURATION", new TableInfo.Column("VIDEO_DURATION", "TEXT", false, 0));
        _columnsAutoAddConversationEnitity.put("EXTRA_MESSAGE", new TableInfo.Column("EXTRA_MESSAGE", "TEXT", false, 0));
        _columnsAutoAddConversationEnitity.put("GROUP_MEMBER_NAME", new TableInfo.Column("GROUP_MEMBER_NAME", "TEXT", false, 0));
        _columnsAutoAddConversationEnitity.put("GROUP_MEMBER_COLOR", new TableInfo.Column("GROUP_MEMBER_COLOR", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("GROUP_MESSAGE", new TableInfo.Column("GROUP_MESSAGE", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("SEND_MESSAGE", new TableInfo.Column("SEND_MESSAGE", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("AUDIO_TYPE", new TableInfo.Column("AUDIO_TYPE", "INTEGER", true, 0));
        _columnsAutoAddConversationEnitity.put("DELIVERY_STATUS", new TableInfo.Column("DELIVERY_STATUS", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoAddConversationEnitity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoAddConversationEnitity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAutoAddConversationEnitity = new TableInfo("AutoAddConversationEnitity", _columnsAutoAddConversationEnitity, _foreignKeysAutoAddConversationEnitity, _indicesAutoAddConversationEnitity);
        final TableInfo _existingAutoAddConversationEnitity = TableInfo.read(_db, "AutoAddConversationEnitity");
        if (! _infoAutoAddConversationEnitity.equals(_existingAutoAddConversationEnitity)) {
          throw new IllegalStateException("Migration didn't properly handle AutoAddConversationEnitity(cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity).\n"
                  + " Expected:\n" + _infoAutoAddConversationEnitity + "\n"
                  + " Found:\n" + _existingAutoAddConversationEnitity);
        }
      }
    }, "a0a2a61e4e5e38cca629ce506ac19e70", "386e936e1da44879ab248bb63b34bc5c");
    // Only the context, the database name and the wrapped callback are placed in the helper
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied by the caller creates the concrete helper. The callback above runs
    // later, when a database is first requested from that helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Creates the tracker that the base class later initializes in onOpen.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only these eight names. A table missing from this list would change
    // without notifying observers that depend on it.
    return new InvalidationTracker(this, "MessageEntity","ContactEntity","CallEntity","VideoEntity","ReceiveEntity","StatusEntity","GroupUserEnitity","AutoAddConversationEnitity");
  }

  /**
   * Removes every row from all eight app tables in one transaction, then checkpoints the
   * write-ahead log and, when possible, vacuums the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was configured to allow
    // main-thread queries, because deleting and vacuuming can take a long time.
    super.assertNotMainThread();
    // Getting the writable database may open it for the first time, which runs the create or
    // migration callbacks before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // the earlier deletes as well, so a failure part-way leaves all tables as they were. A
      // DELETE without WHERE does not reset AUTOINCREMENT counters: if the last MessageEntity id
      // was 57, the next insert after clearing gets 58, not 1.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MessageEntity`");
      _db.execSQL("DELETE FROM `ContactEntity`");
      _db.execSQL("DELETE FROM `CallEntity`");
      _db.execSQL("DELETE FROM `VideoEntity`");
      _db.execSQL("DELETE FROM `ReceiveEntity`");
      _db.execSQL("DELETE FROM `StatusEntity`");
      _db.execSQL("DELETE FROM `GroupUserEnitity`");
      _db.execSQL("DELETE FROM `AutoAddConversationEnitity`");
      // The deletes are marked for commit only after all eight have succeeded.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, even when a delete fails, so the transaction is closed
      // before the maintenance steps. The checkpoint and VACUUM therefore run on both the success
      // and the failure path.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, inTransaction is still true after endTransaction, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily creates one MessageDao_Impl per database object using double-checked locking. The
   * unsynchronized read returns an existing instance without locking, and the second null check
   * under the lock stops two threads that both saw null from each building an instance.
   */
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      // Locks on this, the same monitor used by all nine DAO getters, so first-time creation of
      // different DAOs is also serialized.
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        // Returning from inside the lock hands back the instance this thread stored or the one
        // another thread stored just before it.
        return _messageDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as messageDao, applied to ContactsDao_Impl.
   */
  @Override
  public ContactsDao contactsDao() {
    if (_contactsDao != null) {
      return _contactsDao;
    } else {
      synchronized(this) {
        if(_contactsDao == null) {
          _contactsDao = new ContactsDao_Impl(this);
        }
        return _contactsDao;
      }
    }
  }

  /**
   * Same pattern for CallDao_Impl. Repeated calls return the same object for the life of this
   * database instance.
   */
  @Override
  public CallDao callDao() {
    if (_callDao != null) {
      return _callDao;
    } else {
      synchronized(this) {
        if(_callDao == null) {
          _callDao = new CallDao_Impl(this);
        }
        return _callDao;
      }
    }
  }

  /**
   * Same pattern for VideoDao_Impl.
   */
  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  /**
   * Same pattern for ContactMessageDao_Impl. No ContactMessage table appears in the schema here;
   * the DAO is still built with this database instance.
   */
  @Override
  public ContactMessageDao contactMessageDao() {
    if (_contactMessageDao != null) {
      return _contactMessageDao;
    } else {
      synchronized(this) {
        if(_contactMessageDao == null) {
          _contactMessageDao = new ContactMessageDao_Impl(this);
        }
        return _contactMessageDao;
      }
    }
  }

  /**
   * Same pattern for ReceiveDao_Impl.
   */
  @Override
  public ReceiveDao receiveDao() {
    if (_receiveDao != null) {
      return _receiveDao;
    } else {
      synchronized(this) {
        if(_receiveDao == null) {
          _receiveDao = new ReceiveDao_Impl(this);
        }
        return _receiveDao;
      }
    }
  }

  /**
   * Same pattern for StatusDao_Impl.
   */
  @Override
  public StatusDao statusDao() {
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }

  /**
   * Same pattern for GroupDao_Impl.
   */
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Same pattern for AutoAddConversationDao_Impl, the last of the nine getters sharing this
   * object's lock.
   */
  @Override
  public AutoAddConversationDao autoAddConversationDao() {
    if (_autoAddConversationDao != null) {
      return _autoAddConversationDao;
    } else {
      synchronized(this) {
        if(_autoAddConversationDao == null) {
          _autoAddConversationDao = new AutoAddConversationDao_Impl(this);
        }
        return _autoAddConversationDao;
      }
    }
  }
}
