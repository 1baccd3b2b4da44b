package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * Append new constants at the end, so any saved ordinal keeps its meaning.
 */
public enum AlarmType {
    AFTER,
    AT
}
