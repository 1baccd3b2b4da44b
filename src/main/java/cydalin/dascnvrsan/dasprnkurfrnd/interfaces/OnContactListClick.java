/*
 * Callback through which a contact list reports a make-call or receive-call action, with an id and
 * the contact.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

public interface OnContactListClick {
    void OnMakeCall(int id,ContactEntity contactEntity);
    void OnReceiveCall(int id,ContactEntity contactEntity);
}
