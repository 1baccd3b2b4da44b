/*
 * Declares a read of every contact entity and a removal of all rows.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

import java.util.List;

public interface ContactMessageDao {

	List<ContactEntity> getUsersWithRepos();

	void deleteAllRows();
}
