/*
 * Request body pairing a phone number and a code with a uid, all fixed at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqBindPhoneBody {

    private String phoneNumber;
    private String code;
    private String uid;

    public ReqBindPhoneBody(String phoneNumber, String code, String uid) {
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.uid = uid;
    }
}
