package cydalin.dascnvrsan.dasprnkurfrnd.utils;

/**
 * Request codes of permission requests and started screens; they stand in case labels.
 */
public class Constant {

    /**
     * Keep all five values distinct, since a duplicate case label in one switch does not compile.
     */
    public static final int RC_STORAGE_CAMERA = 501;

    public static final int RC_STORAGE_CONTACT = 502;

    public static final int RECORD_AUDIO_CAMERA_STORAGE = 503;

    public static final int RESULT_CREATE_USER = 504;

    public static final int RESULT_CREATE_GROUP = 505;
}
