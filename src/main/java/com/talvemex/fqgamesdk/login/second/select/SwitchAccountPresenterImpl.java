package com.talvemex.fqgamesdk.login.second.select;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.db.AccountCursor;
import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Logged-in accounts page: lists the saved accounts (newest first), deletes one, and logs in with
 * the chosen one (token check for check-token accounts, account and password otherwise).
 */
public class SwitchAccountPresenterImpl implements SwitchAccountPresenter {

    private SwitchLoggedinAccountFragment fragment;

    public SwitchAccountPresenterImpl(SwitchLoggedinAccountFragment fragment) {
        this.fragment = fragment;
        fragment.setPresenter(this);
    }

    @Override
    public void loadAccountList() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAccounts());
        while (cursor.moveToNext()) {
            accounts.add(cursor.getAccountInfo());
        }
        cursor.close();
        fragment.showAccountList(accounts);
    }

    @Override
    public void deleteAccount(AccountInfo accountInfo) {
        AccountDatabase.deleteAccount(accountInfo.getUid());
        loadAccountList();
    }

    @Override
    public void switchAccount(final AccountInfo accountInfo) {
        final String loginType = accountInfo.getLoginType();
        GameConfig.token = accountInfo.getToken();
        if (ResourceUtils.getStringByName("login_type_check_token").equals(loginType)) {
            RetrofitUtils.getInstance().checkToken(RequestFactory.getInstance().buildCheckTokenRequest(accountInfo.getUid()),
                    new LoginObserver<ResultCheckTokenBody>(loginType) {
                        @Override
                        ResultLoginBody toLoginBody(ResultCheckTokenBody body) {
                            // The saved account with the token the server gave back, in the login answer's shape.
                            JsonObject json = new JsonObject();
                            json.addProperty("uid", accountInfo.getUid());
                            json.addProperty("userName", accountInfo.getAccount());
                            json.addProperty("pwd", accountInfo.getPwd());
                            json.addProperty("token", body.getToken());
                            json.addProperty("phone", accountInfo.getPhone());
                            return new Gson().fromJson(json, ResultLoginBody.class);
                        }
                    });
        } else {
            RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(accountInfo.getAccount(), accountInfo.getPwd(), loginType),
                    new LoginObserver<ResultLoginBody>(loginType) {
                        @Override
                        ResultLoginBody toLoginBody(ResultLoginBody body) {
                            return body;
                        }
                    });
        }
    }

    /** Ends a successful answer in LoginSucceeded; any other answer toasts and leaves the page. */
    private abstract class LoginObserver<T> implements Observer<ResultContent<T>> {

        private final String loginType;

        LoginObserver(String loginType) {
            this.loginType = loginType;
        }

        abstract ResultLoginBody toLoginBody(T body);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResultContent<T> data) {
            String message;
            switch (data.getHead().getResponseCode()) {
                case "00000":
                    LoginSucceeded.finish(fragment.getActivity(), toLoginBody(data.getBody()), loginType);
                    return;
                case "30001":
                    message = "account_or_pwd_error";
                    break;
                case "30003":
                    message = "account_not_exist";
                    break;
                case "30010":
                    message = "request_params_error";
                    break;
                default:
                    message = "login_fail";
            }
            ToastUtils.showToast(ResourceUtils.getStringByName(message));
        }

        @Override
        public void onError(Throwable e) {
            ToastUtils.showToast(ResourceUtils.getStringByName("login_fail"));
        }

        @Override
        public void onComplete() {
        }
    }
}
