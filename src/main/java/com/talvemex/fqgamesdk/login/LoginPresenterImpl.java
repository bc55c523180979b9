/*
 * Decides and runs auto-login for LoginActivity. start() shows the first-login screen when no
 * account is stored or a switch was requested; otherwise it shows the logging-in dialog, whose
 * delayed task calls autoLogin. autoLogin reads the first stored account and verifies it either by
 * token or by account and password, depending on its stored login type. A success reply refreshes
 * the account, saves it, reports it to the game's login callback and finishes the activity. Error
 * codes either show a toast and restart the activity in switch-account mode, or open the phone or
 * account login fragment so the user can try again.
 */
package com.talvemex.fqgamesdk.login;

import android.text.TextUtils;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import game.sdk.common.config.GameConfig;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView view;
    private TokenLoginDataSource dataSource;

    // 判断账号当前使用的登录方式，验证Token和密码登录

    public LoginPresenterImpl(LoginView view, TokenLoginDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // Registering with the view here lets LoginActivity.initPresenter call start right after
        // construction.
        view.setPresenter(this);
    }

    /**
     * start()开始时，判断是否需要自动登录
     */
    @Override
    public void start() {
        // 1 判断是否有登录记录信息
        // 1.1 账号数据库中的数量大于0，且不是切换账号时，显示正在登录的提示框并延迟自动登录
        // 1.2 账号数据库中的数量等于0或者是切换账号时，需要显示初始登录界面
        if (dataSource.isAccountEmpty() || LoginActivity.isSwitchAccount) {
            // 需要弹出登录初始的登录界面
            view.showFirstLogin();
        } else {
            // 需要自动登录
            view.showLoggingInDialog();
        }
    }

    /**
     * 成功登录后，需要进行一些必要信息的数据设置，并回调成功
     *
     * @param info 登录成功的账号信息
     */
    private void onLoginSuccess(AccountInfo info) {
        // GameConfig.account is set only when a callback is registered, whereas completeLogin
        // updates the token and saved account regardless.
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
        // Replaces the stored token that autoLogin placed into GameConfig with the one the server
        // returned.
        GameConfig.token = info.getToken();

        // Saved before the callback, so the database already holds the refreshed fields when the
        // game is notified.
        dataSource.saveAccountInfo(info);

        // 回调登录信息
        onLoginSuccess(info);

        if (TextUtils.isEmpty(info.getPhone())) {
            // 没有手机号信息时，读取不再提醒的设置
            boolean noNeedShowReminder = PrefsHelper.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_no_remind_again", "string")), false);
            if (noNeedShowReminder) {
                view.finishActivity();
            } else {
                view.finishActivity();
            }
        } else {
            view.finishActivity();
        }
    }

    /**
     * 自动登录
     * 主要完成获取当前账号信息，并完成相应的不同登录方式的校验
     */
    @Override
    public void autoLogin() {
        // 获取对应的账号信息
        AccountInfo info = dataSource.getAccountInfo();
        // The comparison is resourceString.equals(loginType), so a null or any other type falls
        // through to loginByAccount. Only a type equal to login_type_check_token goes to
        // checkToken.
        String loginType = info.getLoginType();
        // 获取后需要修改对应相应的GameConfig的信息
        GameConfig.token = info.getToken();
        // 根据不同的登录方式完成相应的自动登录
        if (ResourceUtils.getString(ResourceUtils.getResId("login_type_check_token", "string")).equals(loginType)) {
            // 验证Token的自动登陆方式
            checkToken(info);
        } else {
            // 账号密码登录的方式自动登录
            loginByAccount(info);
        }
    }

    /**
     * 验证Token是否有效
     *
     * @param account 要验证的账号信息
     */
    private void checkToken(final AccountInfo account) {
        // Only the uid is sent to the server. On success only the token is replaced, while uid,
        // phone and password stay as stored.
        dataSource.checkToken(account.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> data) {
                String responseCode = data.getHead().getResponseCode();

                switch (responseCode) {
                    case "00000":
                        // 登录成功
                        ResultCheckTokenBody resultData = data.getBody();
                        // 更新账号的Token值
                        String token = resultData.getToken();
                        account.setToken(token);
                        completeLogin(account);
                        break;
                    case "30059":
                    // showPhoneLogin closes the dialog itself and passes the stored phone number
                    // into the phone-login fragment; this activity stays open.
                    case "30011":
                        // 需要重新进行手机号快速登录
                        view.showPhoneLogin(account);
                        break;
                    case "30002":
                        // 账号被冻结
                        String tips = ResourceUtils.getFormattedString(ResourceUtils.getResId("your_account_has_been_closed", "string"), GameConfig.supportEmail, GameConfig.supportPhone);
                        view.showToast(tips);
                        view.dismissLoggingInDialog();
                        // The restart sets isSwitchAccount, so the new instance shows the
                        // first-login screen rather than running auto-login again.
                        view.restartAsSwitchAccount(account);
                        break;
                    default:
                        // 未处理的返回码：关闭提示框，重新打开登录界面
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // 出现错误后切换账号重新启动
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                // On a transport error no reply code exists; the activity restarts in
                // switch-account mode after a network-failure toast.
                view.restartAsSwitchAccount(account);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 账号登录的自动登录
     *
     * @param account 要登录的账号信息
     */
    private void loginByAccount(final AccountInfo account) {
        dataSource.login(account.getAccount(), account.getPwd(), account.getLoginType(), new Observer<ResultContent<ResultLoginBody>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> data) {
                String responseCode = data.getHead().getResponseCode();

                switch (responseCode) {
                    case "00000":
                        // 成功登录后，更新account的uid，token和手机号
                        ResultLoginBody body = data.getBody();
                        // The body's uid, token and phone are copied onto the stored account; its
                        // password and login type are kept for saving.
                        account.setUid(body.getUid());
                        account.setToken(body.getToken());
                        account.setPhone(body.getPhone());
                        completeLogin(account);
                        break;
                    // Every case from here on closes the dialog. All but the wrong-password case
                    // restart in switch-account mode, and all but the default case show a toast
                    // first.
                    case "30021":
                        // 登录方式异常
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_type_exception", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30002":
                        // 账号被冻结
                        String tips = ResourceUtils.getFormattedString(ResourceUtils.getResId("your_account_has_been_closed", "string"), GameConfig.supportEmail, GameConfig.supportPhone);
                        view.showToast(tips);
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30003":
                        // 账号不存在
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("account_not_exist", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30001":
                        // 账号或密码错误。需要重新填写账号密码
                        view.dismissLoggingInDialog();
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("account_or_pwd_error", "string")));
                        // Unlike the other failure codes, this one keeps the activity open and
                        // shows the account-login fragment pre-filled with the stored account
                        // name.
                        view.showFqAccountLogin(account);
                        break;
                    case "30013":
                        // Post请求中的签名数据错误
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("signature_error", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30010":
                        // Post请求的参数错误
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("request_params_error", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30017":
                        // 验证码错误
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("verification_code_error", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30018":
                        // 验证码过期
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("verification_code_expired", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    case "30045":
                        // 手机号不存在
                        view.showToast(ResourceUtils.getString(ResourceUtils.getResId("phone_num_no_exist", "string")));
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                    default:
                        // 未处理的返回码：关闭提示框，重新打开登录界面
                        view.dismissLoggingInDialog();
                        view.restartAsSwitchAccount(account);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // 出现错误后切换账号重新启动
                view.showToast(ResourceUtils.getString(ResourceUtils.getResId("login_fail_please_check_network", "string")));
                view.dismissLoggingInDialog();
                // Same recovery as in checkToken: a network-failure toast, then a restart on the
                // first-login screen.
                view.restartAsSwitchAccount(account);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {
        // Called from the dialog's switch button only after the pending auto-login was removed, so
        // it runs instead of autoLogin rather than alongside it.
        AccountInfo accountInfo = dataSource.getAccountInfo();
        view.restartAsSwitchAccount(accountInfo);
    }
}
