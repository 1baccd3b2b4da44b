/*
 * Click callback that passes the chosen contact and its position in the list.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

public interface OnSelectContactStatus {
    void onClick(ContactEntity contactEntity, int position);
}
