/*
 * Setter-only request body that holds a uid plus the same playerid, idToken, appId and loginType
 * fields as ReqFaceBookLoginBody; each field stays null until its setter runs.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqFaceBookBindBody {

    private String uid;
    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
