package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * Stored by ordinal; ContactChatAdapter switches on the numbers 1 to 4 (IMAGE to AUDIO) directly.
 */
public enum MessageType {
    TEXT,
    IMAGE,
    VIDEO,
    STICKER,
    AUDIO,
    /**
     * The dividers come after AUDIO; insert nothing before them, or the numbers 1 to 4 shift.
     */
    DATE_DIVIDER,
    TEXT_DIVIDER
}
