package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * VOICE is ordinal 0 and VIDEO is 1; keep this order if ordinals are stored.
 */
public enum CallType {
    VOICE,
    VIDEO
}
