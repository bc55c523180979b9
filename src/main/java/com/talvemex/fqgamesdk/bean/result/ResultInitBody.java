/*
 * Init response body that InitActivity copies into GameConfig: support email, support phone and
 * the float-ball switch, which is false when unset.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultInitBody {

    private String supportEmail;
    private String supportPhone;
    private boolean floatBallDisabled;

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public boolean isFloatBallDisabled() {
        return floatBallDisabled;
    }
}
