/*
 * Setter-only login body of userName, pwd and loginType strings; unset fields stay null.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqLoginBody {

    private String userName;
    private String pwd;
    private String loginType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
