package com.talvemex.fqgamesdk.login.m;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.autologin.AutoLoginModel;

import app.sdk.core.db.AccountCursor;
import app.sdk.core.db.AccountDatabase;

/**
 * Guest login (the same request as the automatic one) and the saved accounts.
 */
public class LoginMethodModel extends AutoLoginModel {

    /**
     * The newest saved account, or null when none is saved.
     */
    public static AccountInfo newestAccount() {
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAccounts());
        AccountInfo info = cursor.moveToFirst() ? cursor.getAccountInfo() : null;
        cursor.close();
        return info;
    }
}
