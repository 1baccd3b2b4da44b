/*
 * Declares contact operations: an insert returning a long, update, a delete returning an int,
 * clearing all rows, contact lists chosen by boolean flags, a single lookup by int id, and message
 * lists keyed by a contact id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

import java.util.List;

public interface ContactsDao {
	long insert(ContactEntity contact);

	void update(ContactEntity model);

	int delete(ContactEntity contact);

    void deleteAllRows();

    List<ContactEntity> findAllContact(boolean group, boolean message);

    List<ContactEntity> getAllContact(boolean group);

    List<ContactEntity> getAllContactNew();

	ContactEntity loadSingle(int id);

	List<MessageEntity> findAllContactWithMessage(int contactID);

    List<MessageEntity> findAllContactWithMessageWithoutFirstMessage(int contactID, boolean firstMessage);
}
