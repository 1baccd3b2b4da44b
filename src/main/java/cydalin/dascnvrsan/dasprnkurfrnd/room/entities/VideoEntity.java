package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

/**
 * One video of the video-call library.
 */
public class VideoEntity implements Serializable {

    /**
     * This field is public and also settable through setId; both reach the same field.
     */
    public int id;

    private String VIDEO_PATH;

    public void setId(int id) {
        this.id = id;
    }

    public String getVIDEO_PATH() {
        return VIDEO_PATH;
    }

    public void setVIDEO_PATH(String VIDEO_PATH) {
        this.VIDEO_PATH = VIDEO_PATH;
    }
}
