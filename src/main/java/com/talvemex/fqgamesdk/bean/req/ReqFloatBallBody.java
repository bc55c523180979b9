/*
 * Request body of an openId and a token, fixed at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqFloatBallBody {

    private String openId;
    private String token;

    public ReqFloatBallBody(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}
