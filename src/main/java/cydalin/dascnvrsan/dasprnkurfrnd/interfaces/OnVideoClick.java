/*
 * Callbacks for a video entry: a plain click, or a delete request for that entry.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;

public interface OnVideoClick {
    void onClick(VideoEntity videoEntity);
    void onDeletClick(VideoEntity videoEntity);
}
