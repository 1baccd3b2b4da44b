/*
 * Holds one group member's profile as a mutable, Serializable bean: a public id, member name,
 * member id, color, about text, profile path and an admin flag. The getters and setters pass
 * values through unchanged, so a new object has 0 ids and color, a false admin flag and null
 * strings.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.room.entities;

import java.io.Serializable;

public class GroupUserEnitity implements Serializable {

    /**
     * Public and also wrapped by getId/setId; it is kept apart from GROUP_USER_ID, which has its
     * own accessors.
     */
    public int id;

    private String GROUP_USER_NAME;

    private int GROUP_USER_ID;

    /**
     * A raw int accepted as given, so a packed color value or any other int can be stored.
     */
    private int GROUP_USER_COLOR;

    private String GROUP_USER_ABOUT;

    private String GROUP_USER_PROFILE_PATH;

    /**
     * Defaults to false, so a member is not an admin until a caller sets this.
     */
    private boolean GROUP_USER_ADMIN;


    public int getGROUP_USER_COLOR() {
        return GROUP_USER_COLOR;
    }

    public void setGROUP_USER_COLOR(int GROUP_USER_COLOR) {
        this.GROUP_USER_COLOR = GROUP_USER_COLOR;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGROUP_USER_NAME() {
        return GROUP_USER_NAME;
    }

    public void setGROUP_USER_NAME(String GROUP_USER_NAME) {
        this.GROUP_USER_NAME = GROUP_USER_NAME;
    }

    public int getGROUP_USER_ID() {
        return GROUP_USER_ID;
    }

    public void setGROUP_USER_ID(int GROUP_USER_ID) {
        this.GROUP_USER_ID = GROUP_USER_ID;
    }

    public String getGROUP_USER_ABOUT() {
        return GROUP_USER_ABOUT;
    }

    public void setGROUP_USER_ABOUT(String GROUP_USER_ABOUT) {
        this.GROUP_USER_ABOUT = GROUP_USER_ABOUT;
    }

    public String getGROUP_USER_PROFILE_PATH() {
        return GROUP_USER_PROFILE_PATH;
    }

    public void setGROUP_USER_PROFILE_PATH(String GROUP_USER_PROFILE_PATH) {
        this.GROUP_USER_PROFILE_PATH = GROUP_USER_PROFILE_PATH;
    }

    public boolean isGROUP_USER_ADMIN() {
        return GROUP_USER_ADMIN;
    }

    public void setGROUP_USER_ADMIN(boolean GROUP_USER_ADMIN) {
        this.GROUP_USER_ADMIN = GROUP_USER_ADMIN;
    }
}
