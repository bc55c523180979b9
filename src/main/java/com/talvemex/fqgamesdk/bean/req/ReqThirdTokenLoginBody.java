/*
 * Request body for logging in with a third-party identity token alone.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqThirdTokenLoginBody {

    private String idToken;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
