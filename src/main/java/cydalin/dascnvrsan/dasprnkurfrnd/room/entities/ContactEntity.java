/*
 * Describes one contact or group entry as a mutable, Serializable bean: a public id and user id,
 * name, phone, profile picture path, about text, last-seen code and text, flags for status, group
 * and read state, an unread count and a wallpaper string. All accessors store and return values
 * unchanged, so booleans default to false, ints to 0 and strings to null. No field is computed
 * from another, so callers must keep related ones, such as the unread count and READ_MESSAGE, in
 * step themselves.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

public class ContactEntity implements Serializable {

    /**
     * Public and also reachable through getId/setId; it is a separate value from USER_ID.
     */
    public int id;

    private int USER_ID;

    private String USER_NAME;

    private String USER_PHONE_NUMBER;

    private String USER_PROFILE_PICTURE_PATH;

    private String USER_ABOUT;

    /**
     * The numeric code and USER_LAST_SEEN_STATUS_TEXT below are set independently; changing one
     * leaves the other as it was.
     */
    private int USER_LAST_SEEN_STATUS;

    private String USER_LAST_SEEN_STATUS_TEXT;

    private boolean USER_STATUS_ADDED;

    /**
     * The setter accepts any int, including negative values, and nothing here resets it when
     * READ_MESSAGE changes.
     */
    private int USER_UNREAD_COUNT;

    /**
     * Defaults to false, so an entry counts as a non-group contact until a caller sets this flag.
     */
    private boolean GROUP_CHECK;

    /**
     * A plain String with no format imposed here; null until set.
     */
    private String USER_WALLPAPER;

    private boolean READ_MESSAGE;

    public boolean isREAD_MESSAGE() {
        return READ_MESSAGE;
    }

    public void setREAD_MESSAGE(boolean READ_MESSAGE) {
        this.READ_MESSAGE = READ_MESSAGE;
    }

    public int getUSER_UNREAD_COUNT() {
        return USER_UNREAD_COUNT;
    }

    public void setUSER_UNREAD_COUNT(int USER_UNREAD_COUNT) {
        this.USER_UNREAD_COUNT = USER_UNREAD_COUNT;
    }

    public String getUSER_WALLPAPER() {
        return USER_WALLPAPER;
    }

    public void setUSER_WALLPAPER(String USER_WALLPAPER) {
        this.USER_WALLPAPER = USER_WALLPAPER;
    }

    public boolean isGROUP_CHECK() {
        return GROUP_CHECK;
    }

    public void setGROUP_CHECK(boolean GROUP_CHECK) {
        this.GROUP_CHECK = GROUP_CHECK;
    }

    public boolean isUSER_STATUS_ADDED() {
        return USER_STATUS_ADDED;
    }

    public void setUSER_STATUS_ADDED(boolean USER_STATUS_ADDED) {
        this.USER_STATUS_ADDED = USER_STATUS_ADDED;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public int getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(int USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_ABOUT() {
        return USER_ABOUT;
    }

    public void setUSER_ABOUT(String USER_ABOUT) {
        this.USER_ABOUT = USER_ABOUT;
    }

    public String getUSER_PHONE_NUMBER() {
        return USER_PHONE_NUMBER;
    }

    public void setUSER_PHONE_NUMBER(String USER_PHONE_NUMBER) {
        this.USER_PHONE_NUMBER = USER_PHONE_NUMBER;
    }

    public String getUSER_PROFILE_PICTURE_PATH() {
        return USER_PROFILE_PICTURE_PATH;
    }

    public void setUSER_PROFILE_PICTURE_PATH(String USER_PROFILE_PICTURE_PATH) {
        this.USER_PROFILE_PICTURE_PATH = USER_PROFILE_PICTURE_PATH;
    }

    public int getUSER_LAST_SEEN_STATUS() {
        return USER_LAST_SEEN_STATUS;
    }

    public void setUSER_LAST_SEEN_STATUS(int USER_LAST_SEEN_STATUS) {
        this.USER_LAST_SEEN_STATUS = USER_LAST_SEEN_STATUS;
    }

    public String getUSER_LAST_SEEN_STATUS_TEXT() {
        return USER_LAST_SEEN_STATUS_TEXT;
    }

    public void setUSER_LAST_SEEN_STATUS_TEXT(String USER_LAST_SEEN_STATUS_TEXT) {
        this.USER_LAST_SEEN_STATUS_TEXT = USER_LAST_SEEN_STATUS_TEXT;
    }
}
