/*
 * Registration request body of four setter-only strings: user name, password, login type and
 * verification code; unset ones stay null.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqRegisterBody {

    private String userName;
    private String pwd;
    private String loginType;
    private String code;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
