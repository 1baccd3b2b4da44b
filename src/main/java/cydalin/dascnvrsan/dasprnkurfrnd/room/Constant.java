/*
 * Integer type codes: 1 and 2 mark date and text dividers, and 11 to 20 pair each message kind by
 * side, odd for sender and even for receiver, so 13 and 14 are image.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room;

public class Constant {
    public static final int TYPE_DATE_DIVIDER = 1;
    public static final int TYPE_TEXT_DIVIDER = 2;
    public static final int TYPE_TEXT_SENDER = 11;
    public static final int TYPE_TEXT_RECEIVER = 12;
    public static final int TYPE_IMAGE_SENDER = 13;
    public static final int TYPE_IMAGE_RECEIVER = 14;
    public static final int TYPE_VIDEO_SENDER = 15;
    public static final int TYPE_VIDEO_RECEIVER = 16;
    public static final int TYPE_STICKER_SENDER = 17;
    public static final int TYPE_STICKER_RECEIVER = 18;
    public static final int TYPE_AUDIO_SENDER = 19;
    public static final int TYPE_AUDIO_RECEIVER = 20;


    /**
     * Unlike the codes above, these two are not final, so any code can reassign them.
     */
    public static int SENDER = 1000;
    public static int RECEIVER = 2000;

}
