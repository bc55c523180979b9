/*
 * Presenter contract for LoginActivity: beyond start, the view can trigger the delayed auto-login
 * and an account switch.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    /**
     * 自动登录
     */
    void autoLogin();

    /**
     * 显示切换账号
     */
    void switchAccount();

}
