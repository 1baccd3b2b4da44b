/*
 * Declares the Room operations on MessageEntity rows: insert, update, single and batch delete,
 * clearing the table, and lookups of all rows, rows by sync status, and one row by user or message
 * id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

import java.util.List;

public interface MessageDao {
    @Insert
    long insert(MessageEntity entity);

    @Delete
    void delete(MessageEntity entity);

    @Update
    void update(MessageEntity entity);

    @Delete
    int deleteAll(List<MessageEntity> entity);


    @Query("DELETE FROM MessageEntity")
    void deleteAllRows();

    @Query("SELECT * FROM MessageEntity")
    List<MessageEntity> getAll();

    /**
     * The boolean is matched against the stored SYNC_STATUS value.
     */
    @Query("SELECT * FROM MessageEntity WHERE SYNC_STATUS=:syncStatus")
    List<MessageEntity> getAll(boolean syncStatus);

    /**
     * When a user has several messages, only one row comes back; when there are none, the result
     * is null.
     */
    @Query("SELECT * FROM MessageEntity WHERE MESSAGE_USER =:user_id")
    MessageEntity loadSingleUserMessage(int user_id);

    @Query("SELECT * FROM MessageEntity WHERE MESSAGE_ID = :message_id")
    MessageEntity loadSingle(int message_id);

}
