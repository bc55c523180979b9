/*
 * Implements TokenLoginDataSource over AccountDatabase and the shared Retrofit client. The account
 * methods open a cursor from AccountDatabase.queryAccounts and close it before returning. login
 * and checkToken build their request through RequestFactory and pass it, with the caller's
 * Observer, to RetrofitUtils.
 */
package com.talvemex.fqgamesdk.login;

import android.database.Cursor;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import app.sdk.core.db.AccountCursor;
import app.sdk.core.db.AccountDatabase;

public class TokenLoginDataSourceImpl implements TokenLoginDataSource {


    @Override
    public AccountInfo getAccountInfo() {
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAccounts());
        // The result of moveToFirst is ignored, so a row must exist. LoginPresenterImpl only calls
        // this from flows that start enters after finding the store non-empty.
        cursor.moveToFirst();
        AccountInfo info = cursor.getAccountInfo();
        cursor.close();
        return info;
    }


    @Override
    public boolean isAccountEmpty() {
        Cursor cursor = AccountDatabase.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }


    @Override
    public void saveAccountInfo(AccountInfo info) {
        // Writes back every field, so the refreshed token from checkToken, or the uid, token and
        // phone from login, must already be set on info.
        AccountDatabase.saveAccount(info.getUid(), info.getAccount(), info.getPwd(), info.getToken(), info.getLoginType(), info.getPhone());
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> callback) {
        RetrofitUtils.getInstance().login(
                RequestFactory.getInstance().buildLoginRequest(account, pwd, loginType),
                callback
        );
    }

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> callback) {
        // The request carries only the uid; the caller's Observer receives whatever RetrofitUtils
        // delivers for it.
        RetrofitUtils.getInstance().checkToken(
                RequestFactory.getInstance().buildCheckTokenRequest(uid),
                callback
        );
    }
}
