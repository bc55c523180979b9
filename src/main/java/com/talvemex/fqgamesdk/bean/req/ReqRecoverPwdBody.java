/*
 * Password-reset request body with the new password, code and phone number, fixed by the
 * constructor and never exposed.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqRecoverPwdBody {

    private String password;
    private String code;
    private String phoneNumber;

    public ReqRecoverPwdBody(String password, String code, String phoneNumber) {
        this.password = password;
        this.code = code;
        this.phoneNumber = phoneNumber;
    }
}
