/*
 * Records one call entry as a mutable, Serializable bean: a public id, the other party's user id,
 * name and profile path, integer status and type codes, and a call time string. Each getter and
 * setter passes its value straight through with no checks, so ints start at 0 and strings at null
 * until set.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

public class CallEntity implements Serializable {

    public int id;

    private int USER_ID;

    private String USER_NAME;

    private String USER_PROFILE_PATH;

    /**
     * Status and type are unchecked ints whose meanings are set by callers, and neither is derived
     * from the other.
     */
    private int USER_CALL_STATUS;

    private int USER_CALL_TYPE;

    /**
     * Stored as text rather than a numeric timestamp, so sorting by this field orders strings, not
     * moments in time.
     */
    private String USER_CALL_TIME;



    public int getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(int USER_ID) {
        this.USER_ID = USER_ID;
    }

    public int getUSER_CALL_TYPE() {
        return USER_CALL_TYPE;
    }

    public void setUSER_CALL_TYPE(int USER_CALL_TYPE) {
        this.USER_CALL_TYPE = USER_CALL_TYPE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_PROFILE_PATH() {
        return USER_PROFILE_PATH;
    }

    public void setUSER_PROFILE_PATH(String USER_PROFILE_PATH) {
        this.USER_PROFILE_PATH = USER_PROFILE_PATH;
    }

    public int getUSER_CALL_STATUS() {
        return USER_CALL_STATUS;
    }

    public void setUSER_CALL_STATUS(int USER_CALL_STATUS) {
        this.USER_CALL_STATUS = USER_CALL_STATUS;
    }

    public String getUSER_CALL_TIME() {
        return USER_CALL_TIME;
    }

    public void setUSER_CALL_TIME(String USER_CALL_TIME) {
        this.USER_CALL_TIME = USER_CALL_TIME;
    }
}
