package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * Stored by ordinal; ChatSettingsActivity and ContactChatAdapter use the numbers 0 to 3 directly.
 */
public enum MessageStatus {
    Waiting,
    Sent,
    delivered,
    /**
     * seen is 3, the value the test helper stores for its messages.
     */
    seen
}
