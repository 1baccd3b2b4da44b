/*
 * Callbacks for a contact row: a plain click, an edit request and a delete request, each passing
 * the contact, a message entity and the row position.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

public interface OnContactClick {
    void onClick(ContactEntity contactEntity, MessageEntity messageEntitity, int postion);
    void onEditContactClick(ContactEntity entity, MessageEntity messageEntitity,int postion);
    void onDelete(ContactEntity entity, MessageEntity messageEntitity,int postion);
}
