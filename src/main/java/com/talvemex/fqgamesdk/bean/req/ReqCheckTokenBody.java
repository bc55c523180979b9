/*
 * Request body carrying only a uid, set at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqCheckTokenBody {

    private String uid;

    public ReqCheckTokenBody(String uid) {
        this.uid = uid;
    }
}
