/*
 * Carries everything about one chat message as a mutable, Serializable bean. It holds a long id,
 * two int message ids, direction flags, text and media paths, type and status codes, a timestamp
 * and date divider, audio, sticker and video details, reply-preview fields, and empty, star,
 * first-message and encryption-text fields. Every accessor returns or stores its field unchanged,
 * with no validation or derived values. So a new object reads false, 0, 0L or null everywhere, and
 * callers fill whichever groups apply to the message kind.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

/**
 * Serializable is implemented without an explicit serialVersionUID, so the JVM derives one from
 * the class shape. Adding, removing or retyping a field therefore makes previously serialized
 * copies fail to deserialize.
 */
public class MessageEntity implements Serializable {

    /**
     * Declared long, unlike the int ids of the other entities, so it can hold values above
     * 2147483647; getId and setId use long as well.
     */
    public long id;

    private boolean KEY_USER_FIRST_MESSAGE;

    /**
     * KEY_MSG_ID and USER_MSG_ID are two independent ints, each with its own accessors, and
     * neither is copied from the long id.
     */
    private int KEY_MSG_ID;

    private int USER_MSG_ID;

    /**
     * Declared boolean despite the name, so it holds only true or false, as does KEY_TO_USER_ID
     * below; the two flags are set independently and nothing here stops both from being true or
     * both false.
     */
    private boolean KEY_FROM_USER_ID;

    private boolean KEY_TO_USER_ID;

    private String KEY_MESSAGE_TEXT;

    private String KEY_IMAGE_VIDEO_PATH;

    /**
     * An unchecked int code whose values are defined by callers; KEY_MESSAGE_STATUS,
     * KEY_AUDIO_TYPE and KEY_REPLY_MESSAGE_TYPE work the same way.
     */
    private int KEY_MESSAGE_TYPE;

    private int KEY_RECEIVE_MESSAGE_COLOR;

    private String KEY_RECEIVE_NAME;

    private String USER_NAME;

    /**
     * A long, so a millisecond timestamp fits without overflow; it reads 0 until set.
     */
    private long KEY_MESSAGE_DATE;

    private int KEY_MESSAGE_STATUS;

    /**
     * The text divider and the long KEY_DATE_DIVIDER below are stored separately, and neither is
     * computed from KEY_MESSAGE_DATE.
     */
    private String KEY_TEXT_DIVIDER;

    private long KEY_DATE_DIVIDER;

    /**
     * A String rather than a number, as is KEY_VIDEO_LENGTH, so any arithmetic on durations needs
     * parsing by the caller.
     */
    private String KEY_AUDIO_DURATION;

    private String KEY_AUDIO_PATH;

    private int KEY_AUDIO_TYPE;

    private String KEY_EXTRA_MESSAGE_TEXT;

    private String KEY_STICKER_PATH;

    private String KEY_VIDEO_LENGTH;

    /**
     * The reply flag is independent of the reply name, text, image path and type fields. Callers
     * reading those fields should check this flag first, because they keep whatever values were
     * last set.
     */
    private boolean KEY_REPLY_MESSAGE;

    private String KEY_REPLY_MESSAGE_IMAGE_PATH;

    private String KEY_REPLY_MESSAGE_NAME;

    private String KEY_REPLY_MESSAGE_TEXT;

    private int KEY_REPLY_MESSAGE_TYPE;

    /**
     * Defaults to false; nothing here clears the text or media fields when it is set to true.
     */
    private boolean KEY_EMPTY_MESSAGE;

    private boolean KEY_MESSAGE_STAR;

    /**
     * Stored and returned exactly as given; this class does no encoding or decoding of the value.
     */
    private String KEY_USER_ENCRYPTION_MESSAGE;

    /**
     * Another independent reply flag that defaults to false and is not tied to KEY_REPLY_MESSAGE
     * by any code here.
     */
    private boolean KEY_REPLY_MESSAGE_FROM_SENDER;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isKEY_REPLY_MESSAGE_FROM_SENDER() {
        return KEY_REPLY_MESSAGE_FROM_SENDER;
    }

    public void setKEY_REPLY_MESSAGE_FROM_SENDER(boolean KEY_REPLY_MESSAGE_FROM_SENDER) {
        this.KEY_REPLY_MESSAGE_FROM_SENDER = KEY_REPLY_MESSAGE_FROM_SENDER;
    }

    public int getUSER_MSG_ID() {
        return USER_MSG_ID;
    }

    public void setUSER_MSG_ID(int USER_MSG_ID) {
        this.USER_MSG_ID = USER_MSG_ID;
    }

    public String getKEY_USER_ENCRYPTION_MESSAGE() {
        return KEY_USER_ENCRYPTION_MESSAGE;
    }

    public void setKEY_USER_ENCRYPTION_MESSAGE(String KEY_USER_ENCRYPTION_MESSAGE) {
        this.KEY_USER_ENCRYPTION_MESSAGE = KEY_USER_ENCRYPTION_MESSAGE;
    }

    public boolean isKEY_USER_FIRST_MESSAGE() {
        return KEY_USER_FIRST_MESSAGE;
    }

    public void setKEY_USER_FIRST_MESSAGE(boolean KEY_USER_FIRST_MESSAGE) {
        this.KEY_USER_FIRST_MESSAGE = KEY_USER_FIRST_MESSAGE;
    }

    public int getKEY_RECEIVE_MESSAGE_COLOR() {
        return KEY_RECEIVE_MESSAGE_COLOR;
    }

    public void setKEY_RECEIVE_MESSAGE_COLOR(int KEY_RECEIVE_MESSAGE_COLOR) {
        this.KEY_RECEIVE_MESSAGE_COLOR = KEY_RECEIVE_MESSAGE_COLOR;
    }

    public String getKEY_RECEIVE_NAME() {
        return KEY_RECEIVE_NAME;
    }

    public void setKEY_RECEIVE_NAME(String KEY_RECEIVE_NAME) {
        this.KEY_RECEIVE_NAME = KEY_RECEIVE_NAME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public int getKEY_REPLY_MESSAGE_TYPE() {
        return KEY_REPLY_MESSAGE_TYPE;
    }

    public void setKEY_REPLY_MESSAGE_TYPE(int KEY_REPLY_MESSAGE_TYPE) {
        this.KEY_REPLY_MESSAGE_TYPE = KEY_REPLY_MESSAGE_TYPE;
    }

    public String getKEY_REPLY_MESSAGE_TEXT() {
        return KEY_REPLY_MESSAGE_TEXT;
    }

    public void setKEY_REPLY_MESSAGE_TEXT(String KEY_REPLY_MESSAGE_TEXT) {
        this.KEY_REPLY_MESSAGE_TEXT = KEY_REPLY_MESSAGE_TEXT;
    }

    public String getKEY_REPLY_MESSAGE_NAME() {
        return KEY_REPLY_MESSAGE_NAME;
    }

    public void setKEY_REPLY_MESSAGE_NAME(String KEY_REPLY_MESSAGE_NAME) {
        this.KEY_REPLY_MESSAGE_NAME = KEY_REPLY_MESSAGE_NAME;
    }

    public String getKEY_REPLY_MESSAGE_IMAGE_PATH() {
        return KEY_REPLY_MESSAGE_IMAGE_PATH;
    }

    public void setKEY_REPLY_MESSAGE_IMAGE_PATH(String KEY_REPLY_MESSAGE_IMAGE_PATH) {
        this.KEY_REPLY_MESSAGE_IMAGE_PATH = KEY_REPLY_MESSAGE_IMAGE_PATH;
    }

    public boolean isKEY_REPLY_MESSAGE() {
        return KEY_REPLY_MESSAGE;
    }

    public void setKEY_REPLY_MESSAGE(boolean KEY_REPLY_MESSAGE) {
        this.KEY_REPLY_MESSAGE = KEY_REPLY_MESSAGE;
    }

    public boolean isKEY_EMPTY_MESSAGE() {
        return KEY_EMPTY_MESSAGE;
    }

    public void setKEY_EMPTY_MESSAGE(boolean KEY_EMPTY_MESSAGE) {
        this.KEY_EMPTY_MESSAGE = KEY_EMPTY_MESSAGE;
    }

    public boolean isKEY_MESSAGE_STAR() {
        return KEY_MESSAGE_STAR;
    }

    public void setKEY_MESSAGE_STAR(boolean KEY_MESSAGE_STAR) {
        this.KEY_MESSAGE_STAR = KEY_MESSAGE_STAR;
    }

    public int getKEY_AUDIO_TYPE() {
        return KEY_AUDIO_TYPE;
    }

    public void setKEY_AUDIO_TYPE(int KEY_AUDIO_TYPE) {
        this.KEY_AUDIO_TYPE = KEY_AUDIO_TYPE;
    }

    public String getKEY_VIDEO_LENGTH() {
        return KEY_VIDEO_LENGTH;
    }

    public void setKEY_VIDEO_LENGTH(String KEY_VIDEO_LENGTH) {
        this.KEY_VIDEO_LENGTH = KEY_VIDEO_LENGTH;
    }

    public int getKEY_MESSAGE_STATUS() {
        return KEY_MESSAGE_STATUS;
    }

    public void setKEY_MESSAGE_STATUS(int KEY_MESSAGE_STATUS) {
        this.KEY_MESSAGE_STATUS = KEY_MESSAGE_STATUS;
    }

    public long getKEY_DATE_DIVIDER() {
        return KEY_DATE_DIVIDER;
    }

    public void setKEY_DATE_DIVIDER(long KEY_DATE_DIVIDER) {
        this.KEY_DATE_DIVIDER = KEY_DATE_DIVIDER;
    }

    public String getKEY_TEXT_DIVIDER() {
        return KEY_TEXT_DIVIDER;
    }

    public void setKEY_TEXT_DIVIDER(String KEY_TEXT_DIVIDER) {
        this.KEY_TEXT_DIVIDER = KEY_TEXT_DIVIDER;
    }

    public String getKEY_AUDIO_DURATION() {
        return KEY_AUDIO_DURATION;
    }

    public void setKEY_AUDIO_DURATION(String KEY_AUDIO_DURATION) {
        this.KEY_AUDIO_DURATION = KEY_AUDIO_DURATION;
    }

    public String getKEY_AUDIO_PATH() {
        return KEY_AUDIO_PATH;
    }

    public void setKEY_AUDIO_PATH(String KEY_AUDIO_PATH) {
        this.KEY_AUDIO_PATH = KEY_AUDIO_PATH;
    }

    public String getKEY_EXTRA_MESSAGE_TEXT() {
        return KEY_EXTRA_MESSAGE_TEXT;
    }

    public void setKEY_EXTRA_MESSAGE_TEXT(String KEY_EXTRA_MESSAGE_TEXT) {
        this.KEY_EXTRA_MESSAGE_TEXT = KEY_EXTRA_MESSAGE_TEXT;
    }

    public String getKEY_STICKER_PATH() {
        return KEY_STICKER_PATH;
    }

    public void setKEY_STICKER_PATH(String KEY_STICKER_PATH) {
        this.KEY_STICKER_PATH = KEY_STICKER_PATH;
    }

    public String getKEY_IMAGE_VIDEO_PATH() {
        return KEY_IMAGE_VIDEO_PATH;
    }

    public void setKEY_IMAGE_VIDEO_PATH(String KEY_IMAGE_VIDEO_PATH) {
        this.KEY_IMAGE_VIDEO_PATH = KEY_IMAGE_VIDEO_PATH;
    }

    public int getKEY_MSG_ID() {
        return KEY_MSG_ID;
    }

    public void setKEY_MSG_ID(int KEY_MSG_ID) {
        this.KEY_MSG_ID = KEY_MSG_ID;
    }

    public boolean isKEY_FROM_USER_ID() {
        return KEY_FROM_USER_ID;
    }

    public void setKEY_FROM_USER_ID(boolean KEY_FROM_USER_ID) {
        this.KEY_FROM_USER_ID = KEY_FROM_USER_ID;
    }

    public boolean isKEY_TO_USER_ID() {
        return KEY_TO_USER_ID;
    }

    public void setKEY_TO_USER_ID(boolean KEY_TO_USER_ID) {
        this.KEY_TO_USER_ID = KEY_TO_USER_ID;
    }

    public String getKEY_MESSAGE_TEXT() {
        return KEY_MESSAGE_TEXT;
    }

    public void setKEY_MESSAGE_TEXT(String KEY_MESSAGE_TEXT) {
        this.KEY_MESSAGE_TEXT = KEY_MESSAGE_TEXT;
    }

    public int getKEY_MESSAGE_TYPE() {
        return KEY_MESSAGE_TYPE;
    }

    public void setKEY_MESSAGE_TYPE(int KEY_MESSAGE_TYPE) {
        this.KEY_MESSAGE_TYPE = KEY_MESSAGE_TYPE;
    }

    public long getKEY_MESSAGE_DATE() {
        return KEY_MESSAGE_DATE;
    }

    public void setKEY_MESSAGE_DATE(long KEY_MESSAGE_DATE) {
        this.KEY_MESSAGE_DATE = KEY_MESSAGE_DATE;
    }
}
