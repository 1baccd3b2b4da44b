/*
 * Click callback for a group member row, passing the member, its position, a message type and a
 * path.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

public interface OnSelectGroupContact {
    void onClick(GroupUserEnitity groupUserEnitity, int position, MessageType messageType, String path);
}
