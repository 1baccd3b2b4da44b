/*
 * Enum with exactly two constants, Music then Audio, in declaration order.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.db;

public enum AudioMessageType {
    Music,
    Audio
}
