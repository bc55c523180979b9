/*
 * Mutable holder of a role's uid, server id, level and name, all strings; with no constructor
 * declared, each field starts null until its setter runs.
 */
package com.talvemex.fqgamesdk.bean.cp;

public class RoleInfo {

    private String uid;
    private String gameServerId;
    /**
     * The level is kept as text, not as a number.
     */
    private String roleLev;
    private String roleName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
