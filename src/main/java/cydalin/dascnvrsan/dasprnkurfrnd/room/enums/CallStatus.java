package cydalin.dascnvrsan.dasprnkurfrnd.room.enums;

/**
 * Only SEND and RECEIVE; add new values last so saved ordinals stay valid.
 */
public enum CallStatus {
    SEND,
    RECEIVE
}
