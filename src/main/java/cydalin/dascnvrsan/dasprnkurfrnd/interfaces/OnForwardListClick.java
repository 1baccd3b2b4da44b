/*
 * Single click callback that passes the whole contact list, the chosen contact and its position.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

import java.util.List;

public interface OnForwardListClick {
    void onClick(List<ContactEntity> contactEntityList, ContactEntity contactEntity, int position);
}
