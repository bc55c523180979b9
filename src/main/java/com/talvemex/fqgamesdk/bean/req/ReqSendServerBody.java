/*
 * Request body reporting a game role: server id, role level, role name and user id. All are
 * strings with setters only, so the caller turns a numeric level into text.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqSendServerBody {

    private String gameServerId;
    private String roleLev;
    private String roleName;
    private String uid;

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
