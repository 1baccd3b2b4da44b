/*
 * Holds one conversation entry as a mutable, Serializable bean: a public id plus private fields
 * for text, media path and duration, delivery, audio and message type codes, a sent flag, and
 * group-member name and color. Every getter returns its field unchanged and every setter stores
 * its argument unchanged, with no validation and no value computed from another. The fields stay
 * independent of one another, so any consistency among the group, media and type fields is up to
 * the code that fills the object.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

public class AutoAddConversationEnitity implements Serializable {

    /**
     * Public and also wrapped by getId/setId, so it can be read or written either way; it reads 0
     * until assigned.
     */
    public int id;

    /**
     * Defaults to false, and nothing here ties it to GROUP_MEMBER_NAME or GROUP_MEMBER_COLOR, so
     * callers must set those together when they need them.
     */
    private boolean GROUP_MESSAGE;

    /**
     * Separate from id: the two ints are set through different setters and never copied into each
     * other.
     */
    private int MESSAGE_ID;

    private String MESSAGE_TEXT;

    /**
     * An unchecked int whose meaning is set by callers; a new object reports 0 here, as it does
     * for AUDIO_TYPE and MESSAGE_TYPE.
     */
    private int DELIVERY_STATUS;

    private int AUDIO_TYPE;

    private int MESSAGE_TYPE;

    private String IMAGE_VIDEO_PATH;

    /**
     * Kept as a String, so any parsing or formatting of the duration happens outside this class;
     * it is null until set.
     */
    private String VIDEO_DURATION;

    private String EXTRA_MESSAGE;

    private boolean SEND_MESSAGE;

    /**
     * Stored as a raw int, so any value, including a packed ARGB color, is accepted as given.
     */
    private int GROUP_MEMBER_COLOR;

    private String GROUP_MEMBER_NAME;


    public int getGROUP_MEMBER_COLOR() {
        return GROUP_MEMBER_COLOR;
    }

    public void setGROUP_MEMBER_COLOR(int GROUP_MEMBER_COLOR) {
        this.GROUP_MEMBER_COLOR = GROUP_MEMBER_COLOR;
    }

    public String getGROUP_MEMBER_NAME() {
        return GROUP_MEMBER_NAME;
    }

    public void setGROUP_MEMBER_NAME(String GROUP_MEMBER_NAME) {
        this.GROUP_MEMBER_NAME = GROUP_MEMBER_NAME;
    }

    public int getAUDIO_TYPE() {
        return AUDIO_TYPE;
    }

    public void setAUDIO_TYPE(int AUDIO_TYPE) {
        this.AUDIO_TYPE = AUDIO_TYPE;
    }

    public int getDELIVERY_STATUS() {
        return DELIVERY_STATUS;
    }

    public void setDELIVERY_STATUS(int DELIVERY_STATUS) {
        this.DELIVERY_STATUS = DELIVERY_STATUS;
    }

    public boolean isSEND_MESSAGE() {
        return SEND_MESSAGE;
    }

    public void setSEND_MESSAGE(boolean SEND_MESSAGE) {
        this.SEND_MESSAGE = SEND_MESSAGE;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMESSAGE_ID() {
        return MESSAGE_ID;
    }

    public void setMESSAGE_ID(int MESSAGE_ID) {
        this.MESSAGE_ID = MESSAGE_ID;
    }

    public String getMESSAGE_TEXT() {
        return MESSAGE_TEXT;
    }

    public void setMESSAGE_TEXT(String MESSAGE_TEXT) {
        this.MESSAGE_TEXT = MESSAGE_TEXT;
    }

    public int getMESSAGE_TYPE() {
        return MESSAGE_TYPE;
    }

    public boolean isGROUP_MESSAGE() {
        return GROUP_MESSAGE;
    }

    public void setGROUP_MESSAGE(boolean GROUP_MESSAGE) {
        this.GROUP_MESSAGE = GROUP_MESSAGE;
    }

    public void setMESSAGE_TYPE(int MESSAGE_TYPE) {
        this.MESSAGE_TYPE = MESSAGE_TYPE;
    }

    public String getIMAGE_VIDEO_PATH() {
        return IMAGE_VIDEO_PATH;
    }

    public void setIMAGE_VIDEO_PATH(String IMAGE_VIDEO_PATH) {
        this.IMAGE_VIDEO_PATH = IMAGE_VIDEO_PATH;
    }

    public String getVIDEO_DURATION() {
        return VIDEO_DURATION;
    }

    public void setVIDEO_DURATION(String VIDEO_DURATION) {
        this.VIDEO_DURATION = VIDEO_DURATION;
    }

    public String getEXTRA_MESSAGE() {
        return EXTRA_MESSAGE;
    }

    public void setEXTRA_MESSAGE(String EXTRA_MESSAGE) {
        this.EXTRA_MESSAGE = EXTRA_MESSAGE;
    }
}
