package com.talvemex.fqgamesdk.login;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AccountUtils;

import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;

/**
 * The end every login screen shares: keep the account, tell the game, close the login activity.
 */
public class LoginSucceeded {

    public static void finish(Activity activity, ResultLoginBody data, String loginType) {
        GameConfig.uid = data.getUid();
        GameConfig.userName = data.getUserName();
        GameConfig.account = data.getUserName();
        GameConfig.token = data.getToken();
        AccountDatabase.saveAccount(data.getUid(), data.getUserName(), data.getPwd(), data.getToken(), loginType, data.getPhone());
        if (FqGameHandler.loginCallBack != null) {
            FqGameHandler.loginCallBack.onSuccess(new LoginInfo(data.getUid(), data.getToken()));
        }
        if (data.isRegister()) {
            AccountUtils.clearAccount();
            FqGameHandler.logCompleteRegistration(loginType);
        }
        activity.finish();
    }
}
