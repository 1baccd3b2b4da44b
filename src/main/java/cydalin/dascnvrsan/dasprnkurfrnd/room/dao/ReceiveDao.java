/*
 * Declares the Room operations on ReceiveEntity rows: insert, delete one row, clear the table,
 * list every row, and fetch the single row for an alarm id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

import java.util.List;

public interface ReceiveDao {
    @Insert
    long insert(ReceiveEntity entity);

    @Delete
    int delete(ReceiveEntity entity);

    @Query("DELETE FROM ReceiveEntity")
    void deleteAllRows();

    @Query("SELECT * FROM ReceiveEntity")
    List<ReceiveEntity> getAllReceiveEntity();

    @Query("SELECT * FROM ReceiveEntity WHERE ALARM_ID=:alarm_id")
    ReceiveEntity loadReceiveItem(int alarm_id);
}
