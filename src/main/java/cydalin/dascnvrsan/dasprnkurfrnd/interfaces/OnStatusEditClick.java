/*
 * Callbacks for a status row, requesting a count change or a delete, each with the entity and its
 * position.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;

public interface OnStatusEditClick {
    void onChangeCountClick(StatusEntity statusEntity,int position);
    void onDeleteClick(StatusEntity statusEntity,int position);
}
