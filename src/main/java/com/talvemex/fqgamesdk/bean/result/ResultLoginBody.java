/*
 * Login or register answer body. LoginSucceeded.finish stores uid, user name, password, token and
 * phone in GameConfig and AccountDatabase, and a true isRegister makes it also log a completed
 * registration.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultLoginBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String phone;
    private boolean isRegister;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isRegister() {
        return isRegister;
    }

    @Override
    public String toString() {
        // Leaves pwd and token out of the printed text.
        return "ResultLoginBody{uid=" + uid + ", userName=" + userName + ", phone=" + phone + ", isRegister=" + isRegister + "}";
    }
}
