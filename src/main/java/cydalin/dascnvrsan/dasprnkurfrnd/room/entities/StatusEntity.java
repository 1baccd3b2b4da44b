package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

/**
 * One status of a contact (USER_ID Integer.MAX_VALUE is the user's own); STATUS_TYPE holds a
 * StatusType ordinal.
 */
public class StatusEntity implements Serializable {

    public int id;

    private String USER_NAME;

    private String USER_PROFILE_IMAGE_PATH;

    private int USER_ID;

    /**
     * The test helper sets this from System.currentTimeMillis, so it holds milliseconds since the
     * epoch.
     */
    private long STATUS_TIME;

    /**
     * This holds an ordinal, so reordering StatusType changes what every stored row means.
     */
    private int STATUS_TYPE;

    private String STATUS_IMAGE_PATH;

    private String STATUS_VIDEO_PATH;

    private int STATUS_VIEW_COUNT;

    private String STATUS_TEXT;

    /**
     * This is an int, not a string; the test helper stores 1.
     */
    private int STATUS_FONT_PATH;

    /**
     * A colour int with alpha in the top byte, like the opaque 0xFF3F51B5 the test helper stores.
     */
    private int STATUS_BG_COLOR;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_PROFILE_IMAGE_PATH() {
        return USER_PROFILE_IMAGE_PATH;
    }

    public void setUSER_PROFILE_IMAGE_PATH(String USER_PROFILE_IMAGE_PATH) {
        this.USER_PROFILE_IMAGE_PATH = USER_PROFILE_IMAGE_PATH;
    }

    public int getUSER_ID() {
        return USER_ID;
    }

    /**
     * Integer.MAX_VALUE is reserved for the user's own status, so contact ids must stay below it.
     */
    public void setUSER_ID(int USER_ID) {
        this.USER_ID = USER_ID;
    }

    public long getSTATUS_TIME() {
        return STATUS_TIME;
    }

    public void setSTATUS_TIME(long STATUS_TIME) {
        this.STATUS_TIME = STATUS_TIME;
    }

    public int getSTATUS_TYPE() {
        return STATUS_TYPE;
    }

    public void setSTATUS_TYPE(int STATUS_TYPE) {
        this.STATUS_TYPE = STATUS_TYPE;
    }

    public String getSTATUS_IMAGE_PATH() {
        return STATUS_IMAGE_PATH;
    }

    public void setSTATUS_IMAGE_PATH(String STATUS_IMAGE_PATH) {
        this.STATUS_IMAGE_PATH = STATUS_IMAGE_PATH;
    }

    public String getSTATUS_VIDEO_PATH() {
        return STATUS_VIDEO_PATH;
    }

    public void setSTATUS_VIDEO_PATH(String STATUS_VIDEO_PATH) {
        this.STATUS_VIDEO_PATH = STATUS_VIDEO_PATH;
    }

    public int getSTATUS_VIEW_COUNT() {
        return STATUS_VIEW_COUNT;
    }

    public void setSTATUS_VIEW_COUNT(int STATUS_VIEW_COUNT) {
        this.STATUS_VIEW_COUNT = STATUS_VIEW_COUNT;
    }

    public String getSTATUS_TEXT() {
        return STATUS_TEXT;
    }

    public void setSTATUS_TEXT(String STATUS_TEXT) {
        this.STATUS_TEXT = STATUS_TEXT;
    }

    public int getSTATUS_FONT_PATH() {
        return STATUS_FONT_PATH;
    }

    public void setSTATUS_FONT_PATH(int STATUS_FONT_PATH) {
        this.STATUS_FONT_PATH = STATUS_FONT_PATH;
    }

    public int getSTATUS_BG_COLOR() {
        return STATUS_BG_COLOR;
    }

    public void setSTATUS_BG_COLOR(int STATUS_BG_COLOR) {
        this.STATUS_BG_COLOR = STATUS_BG_COLOR;
    }
}
