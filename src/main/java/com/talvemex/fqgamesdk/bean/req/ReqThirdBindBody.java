/*
 * Request body pairing a third-party identity token with an existing user id; setters only.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqThirdBindBody {

    private String uid;
    private String idToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
