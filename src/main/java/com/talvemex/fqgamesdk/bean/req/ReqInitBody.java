/*
 * Request body carrying only an adId, set at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqInitBody {

    private String adId;

    public ReqInitBody(String adId) {
        this.adId = adId;
    }
}
