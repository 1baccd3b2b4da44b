package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;

import java.util.List;

public interface CallDao {

    long insert(CallEntity callEntity);

    int delete(CallEntity callEntity);

    int deleteAll(List<CallEntity> callEntityList);

    void deleteAllRows();

    List<CallEntity> getAllContact();

    /**
     * Returns the calls logged for the contact with this user id.
     */
    List<CallEntity> findAllCall(int userID);
}
