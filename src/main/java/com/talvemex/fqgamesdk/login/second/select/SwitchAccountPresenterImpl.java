/*
 * Presenter for the logged-in accounts page. It reads and deletes rows through AccountDatabase and
 * pushes the full list to the fragment after every change. Switching first stores the account's
 * saved token in GameConfig.token, then picks the request by login type. Both paths end in
 * LoginSucceeded.Answer; the check-token path feeds it by turning its result into a login body.
 */
package com.talvemex.fqgamesdk.login.second.select;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.db.AccountCursor;
import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;

/**
 * Logged-in accounts page: lists the saved accounts (newest first), deletes one, and logs in with
 * the chosen one (token check for check-token accounts, account and password otherwise).
 */
public class SwitchAccountPresenterImpl implements SwitchAccountPresenter {

    private SwitchLoggedinAccountFragment fragment;

    public SwitchAccountPresenterImpl(SwitchLoggedinAccountFragment fragment) {
        this.fragment = fragment;
        // Registers itself on the fragment, so callers need not keep the instance.
        fragment.setPresenter(this);
    }

    @Override
    public void loadAccountList() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAccounts());
        // Visits each row once in query order; an empty result shows an empty list.
        while (cursor.moveToNext()) {
            accounts.add(cursor.getAccountInfo());
        }
        cursor.close();
        fragment.showAccountList(accounts);
    }

    @Override
    public void deleteAccount(AccountInfo accountInfo) {
        AccountDatabase.deleteAccount(accountInfo.getUid());
        // Reloads the whole list rather than editing it, so the page shows what the database now
        // holds.
        loadAccountList();
    }

    @Override
    public void switchAccount(final AccountInfo accountInfo) {
        final String loginType = accountInfo.getLoginType();
        // Set before either request and left set if the request fails.
        GameConfig.token = accountInfo.getToken();
        // A null or any other login type takes the account-and-password path, since equals then
        // returns false.
        if (ResourceUtils.getStringByName("login_type_check_token").equals(loginType)) {
            RetrofitUtils.getInstance().checkToken(RequestFactory.getInstance().buildCheckTokenRequest(accountInfo.getUid()),
                    new LoginSucceeded.Answer<ResultCheckTokenBody>(fragment, loginType) {
                        @Override
                        protected ResultLoginBody toLoginBody(ResultCheckTokenBody body) {
                            // The saved account with the token the server gave back, in the login answer's shape.
                            JsonObject json = new JsonObject();
                            json.addProperty("uid", accountInfo.getUid());
                            json.addProperty("userName", accountInfo.getAccount());
                            json.addProperty("pwd", accountInfo.getPwd());
                            json.addProperty("token", body.getToken());
                            json.addProperty("phone", accountInfo.getPhone());
                            // Gson maps these properties onto ResultLoginBody by JSON name. The
                            // token is the one just returned by the server, not the saved one.
                            return new Gson().fromJson(json, ResultLoginBody.class);
                        }
                    });
        } else {
            // The saved account name and password are sent as credentials, with the account's own
            // login type.
            RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(accountInfo.getAccount(), accountInfo.getPwd(), loginType),
                    new LoginSucceeded.Answer<ResultLoginBody>(fragment, loginType));
        }
    }
}
