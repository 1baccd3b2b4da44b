/*
 * Holds one received-item record as a mutable, Serializable bean: a public id, user name and id, a
 * long receive time, and three alarm ints for id, type and request code. All accessors pass values
 * through unchanged, so a new object reads 0, 0L or null.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

public class ReceiveEntity implements Serializable {


    public int id;

    private String USER_NAME;

    private int USER_ID;

    /**
     * A long, so it can carry a millisecond timestamp; nothing here checks whether it lies in the
     * past or the future.
     */
    private long RECEIVE_TIME;

    /**
     * ALARM_ID, ALARM_TYPE and ALARM_REQUEST_CODE are separate ints set independently, and none of
     * them is derived from id or USER_ID.
     */
    private int ALARM_ID;

    private int ALARM_TYPE;

    private int ALARM_REQUEST_CODE;

    public int getALARM_REQUEST_CODE() {
        return ALARM_REQUEST_CODE;
    }

    public void setALARM_REQUEST_CODE(int ALARM_REQUEST_CODE) {
        this.ALARM_REQUEST_CODE = ALARM_REQUEST_CODE;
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

    public int getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(int USER_ID) {
        this.USER_ID = USER_ID;
    }

    public long getRECEIVE_TIME() {
        return RECEIVE_TIME;
    }

    public void setRECEIVE_TIME(long RECEIVE_TIME) {
        this.RECEIVE_TIME = RECEIVE_TIME;
    }

    public int getALARM_ID() {
        return ALARM_ID;
    }

    public void setALARM_ID(int ALARM_ID) {
        this.ALARM_ID = ALARM_ID;
    }

    public int getALARM_TYPE() {
        return ALARM_TYPE;
    }

    public void setALARM_TYPE(int ALARM_TYPE) {
        this.ALARM_TYPE = ALARM_TYPE;
    }
}
