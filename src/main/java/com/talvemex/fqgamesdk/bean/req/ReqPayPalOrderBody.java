/*
 * Request body for creating a PayPal order. It has twelve String fields that are set through
 * setters and never read back in Java, so only reflection, as a JSON serializer uses, can see
 * them. The amount and the test flag are text too, so the caller formats them, and any field left
 * unset stays null.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqPayPalOrderBody {

    private String payType;
    private String orderPlatform;
    private String orderType;
    /**
     * Held as text, not as a number, so the amount goes out exactly as the caller wrote it.
     */
    private String orderAmount;
    private String isTest;
    private String subject;
    private String roleName;
    private String remark;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
