/*
 * Declares the insert, single delete, clear-all and list-all operations for stored video entities.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.dao;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;

import java.util.List;

public interface VideoDao {

  long insert(VideoEntity mVideoEntity);

  int delete(VideoEntity mVideoEntity);

  void deleteAllRows();

  List<VideoEntity> getAllVideo();

}
