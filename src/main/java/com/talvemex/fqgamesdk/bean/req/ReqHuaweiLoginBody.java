/*
 * Request body of six strings, openId, appId, cpId, signTs, level and sign, all fixed at
 * construction, with no setters or getters.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqHuaweiLoginBody {

    private String openId;
    private String appId;
    private String cpId;
    private String signTs;
    private String level;
    private String sign;

    public ReqHuaweiLoginBody(String openId, String appId, String cpId, String signTs, String level, String sign) {
        this.openId = openId;
        this.appId = appId;
        this.cpId = cpId;
        this.signTs = signTs;
        this.level = level;
        this.sign = sign;
    }
}
