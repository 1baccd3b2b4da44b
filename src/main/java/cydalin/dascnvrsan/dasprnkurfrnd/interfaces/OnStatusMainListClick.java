package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;

/**
 * Click callback that passes the chosen status entity and its position.
 */
public interface OnStatusMainListClick {
    void onClick(StatusEntity statusEntity, int position);
}
