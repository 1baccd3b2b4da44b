/*
 * Enum with exactly two constants, Delivered then Seen, in declaration order.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.db;

public enum AudioMessageStatus {
    Delivered,
    Seen
}
