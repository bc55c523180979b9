/*
 * Performs a silent login with the first stored account. start() either asks the view for the
 * login fragment when the account store is empty, or sends the saved account, password and login
 * type to the server. A success reply updates the account with the returned uid, token and phone,
 * saves it, reports it to the game's login callback and finishes the activity. Any other reply
 * code, or a transport error, reports failure and also finishes the activity. GameConfig's token
 * and account fields are static state shared with the rest of the SDK and written along the way.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import game.sdk.common.config.GameConfig;

public class AutoLoginPresenterImpl implements AutoLoginPresenter{
    private AutoLoginView view;
    private LoginDataSource dataSource;

    public AutoLoginPresenterImpl(AutoLoginView view, LoginDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // Registering here means the view holds its presenter as soon as construction returns, so
        // the activity can call start() right after.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // 判断是否有登录记录信息
        if (dataSource.isAccountEmpty()) {
            // 需要弹出登录初始的登录界面
            view.showLoginFragment();
        } else {
            // 需要自动登录
            autoLogin();
        }


    }

    /**
     * 成功登录后，需要进行一些必要信息的数据设置，并回调成功
     *
     * @param info 登录成功的账号信息
     */
    private void onLoginSuccess(AccountInfo info) {
        // GameConfig.account is only updated when a callback is registered; without one nothing is
        // reported, but completeLogin has already saved the account and still finishes the
        // activity.
        if (FqGameHandler.loginCallBack != null) {
            // 回调登录信息给游戏方
            GameConfig.account = info.getAccount();
            LoginInfo loginInfo = new LoginInfo(info.getUid(), info.getToken());
            FqGameHandler.loginCallBack.onSuccess(loginInfo);
        }

    }

    /**
     * 完成登录方法
     *
     * @param info 登录成功的账号信息
     */
    private void completeLogin(AccountInfo info) {

        view.dismissLoggingInDialog();
        // Replaces the token that autoLogin copied from storage with the one the server just
        // returned.
        GameConfig.token = info.getToken();

        // Saving before the callback persists the refreshed uid, token and phone, so the next
        // getAccountInfo returns them.
        dataSource.saveAccountInfo(info);

        // 回调登录信息
        onLoginSuccess(info);

        view.finishActivity();
    }

    /**
     * 自动登录
     * 获取当前账号信息，并用账号密码登录远端
     */
    public void autoLogin() {
        // 获取对应的账号信息
        AccountInfo info = dataSource.getAccountInfo();

        // 获取后需要修改对应相应的GameConfig的信息
        GameConfig.token = info.getToken();


        // autoLogin is only reached from start() after isAccountEmpty returned false, so
        // getAccountInfo has a stored row to read.
        loginRemote(info);

    }

    /**
     * 登录远端
     * @param info 要登录的账号信息
     */
    private void loginRemote(final AccountInfo info) {
        dataSource.login(info.getAccount(), info.getPwd(), info.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> data) {
                String responseCode = data.getHead().getResponseCode();

                switch (responseCode) {
                    case "00000":
                        // The body's uid, token and phone are copied into the same AccountInfo
                        // that was sent, which keeps its stored password and login type for
                        // saving.
                        ResultLoginBody body = data.getBody();
                        info.setUid(body.getUid());
                        info.setToken(body.getToken());
                        info.setPhone(body.getPhone());
                        completeLogin(info);
                        break;
                    default:
                        onLoginFailed();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoginFailed();

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 登录失败
     */
    private void onLoginFailed() {
        view.dismissLoggingInDialog();
        if (FqGameHandler.loginCallBack != null) {
            FqGameHandler.loginCallBack.onFail(
                    ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")));
        }
        view.finishActivity();
    }


}
