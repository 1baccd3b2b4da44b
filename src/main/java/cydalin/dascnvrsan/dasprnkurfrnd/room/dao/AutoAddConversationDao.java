/*
 * Declares the data operations on AutoAddConversationEnitity rows: single insert, batch update and
 * delete, clearing the table, and reads; getAllById matches on MESSAGE_ID, not on id.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;

import java.util.List;

public interface AutoAddConversationDao {

    long insert(AutoAddConversationEnitity conversationEnitity);

    void update(List<AutoAddConversationEnitity> conversationEnitity);

    int deleteAll(List<AutoAddConversationEnitity> conversationEnitity);

    void deleteAllRows();

    List<AutoAddConversationEnitity> getAll();

    List<AutoAddConversationEnitity> getAllById(int id);

}
