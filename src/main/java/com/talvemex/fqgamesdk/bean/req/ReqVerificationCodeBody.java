/*
 * Request body asking for a verification code for a phone number and type, both set by the
 * constructor.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqVerificationCodeBody {

    private String phoneNumber;
    private String type;

    public ReqVerificationCodeBody(String phoneNumber, String type) {
        this.phoneNumber = phoneNumber;
        this.type = type;
    }
}
