package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * The test helper stores time.ordinal() as a last-seen status, so this order is persisted.
 */
public enum ContactStatus {
    Hide,
    Online,
    typing,
    time,
    custom
}
