/*
 * Declares GroupUserEnitity operations: an insert returning a long, update, single and list
 * deletes returning int, clearing every row, and listing all entries or those matching one group
 * id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;

import java.util.List;

public interface GroupDao {
    long insert(GroupUserEnitity contact);

    void update(GroupUserEnitity context);

    int delete(GroupUserEnitity context);

    int deleteAll(List<GroupUserEnitity> context);

    List<GroupUserEnitity> getAllGroupUser();

    void deleteAllRows();

    List<GroupUserEnitity> getAllGroupUserBySameId(int groupID);
}
