package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.AccountInfo;

public interface LoginView extends BaseView<LoginPresenter> {


    /**
     * 显示初始登录
     */
    void showFirstLogin();

    /**
     * 显示手机号快速登录
     * @param accountInfo 当前账号信息
     */
    void showPhoneLogin(AccountInfo accountInfo);

    /**
     * 显示fq账号登录
     * @param accountInfo 当前账号信息
     */
    void showFqAccountLogin(AccountInfo accountInfo);

    /**
     * 吐司提示
     * @param msg 提示内容
     */
    void showToast(String msg);

    /**
     * 显示正在登录的提示框
     */
    void showLoggingInDialog();

    /**
     * 关闭登录中的对话框
     */
    void dismissLoggingInDialog();

    /**
     * 切换账号，重新启动activity
     * @param accountInfo 当前账号信息
     */
    void restartAsSwitchAccount(AccountInfo accountInfo);


    /**
     * 结束activity
     */
    void finishActivity();

}
