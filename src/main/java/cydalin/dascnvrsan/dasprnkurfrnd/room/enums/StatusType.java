package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * Its ordinal goes into StatusEntity.STATUS_TYPE, so this order is stored data.
 */
public enum StatusType {
    TEXT,
    IMAGE,
    VIDEO
}
