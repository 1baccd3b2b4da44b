/*
 * Declares the Room operations on StatusEntity rows: insert, update, delete, clear the table, and
 * list rows either in full or for one user id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;

import java.util.List;

public interface StatusDao {
    @Insert
    long insert(StatusEntity statusEntity);

    @Update
    void update(StatusEntity statusEntity);

    /**
     * The returned count is the number of rows removed, 0 when no row matched.
     */
    @Delete
    int delete(StatusEntity statusEntity);

    @Query("DELETE FROM StatusEntity")
    void deleteAllRows();

    @Query("SELECT * FROM StatusEntity")
    List<StatusEntity> getAllStatusEntity();

    /**
     * A user id with no rows gives an empty list.
     */
    @Query("SELECT * FROM StatusEntity WHERE USER_ID = :user_id")
    List<StatusEntity> getAllStatusOfParticularUser(int user_id);

}
