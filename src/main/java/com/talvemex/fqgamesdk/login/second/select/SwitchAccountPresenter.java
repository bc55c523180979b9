package com.talvemex.fqgamesdk.login.second.select;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.AccountInfo;

/**
 * 切换账号
 */
public interface SwitchAccountPresenter extends BasePresenter {

    /**加载已登录账号列表*/
    void loadAccountList();

    /**切换账号*/
    void switchAccount(AccountInfo accountInfo);

    /**删除已登录账号，然后重新加载列表*/
    void deleteAccount(AccountInfo accountInfo);
}
