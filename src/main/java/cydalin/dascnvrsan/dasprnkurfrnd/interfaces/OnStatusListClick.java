/*
 * Callbacks for a contact-based status list, reporting a delete action or a plain click along with
 * the position.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

public interface OnStatusListClick {
    void onDeleteClick(ContactEntity contactEntity, int position);
    void onClick(ContactEntity contactEntity, int position);
}
