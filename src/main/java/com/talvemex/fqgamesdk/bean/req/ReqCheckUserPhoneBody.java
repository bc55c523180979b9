/*
 * Request body carrying only a phone number, set at construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqCheckUserPhoneBody {

    private String phoneNumber;

    public ReqCheckUserPhoneBody(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
