/*
 * Storage and network contract used by AutoLoginPresenterImpl: read the first stored account, test
 * whether none is stored, save an account, and send a password login whose reply goes to an RxJava
 * Observer.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginDataSource {

    /**
     * 获取第一条账号数据
     */
    AccountInfo getAccountInfo();

    /**
     * 判断是否没有登录记录信息
     */
    boolean isAccountEmpty();



    /**
     * 保存账号信息
     */
    void saveAccountInfo(AccountInfo info);

    /**
     * 账号密码登录
     */
    void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback);

}
