/*
 * Shared end of the login pages. Answer turns a server reply into finish() on "00000", or into a
 * toast plus an onFailed hook otherwise. finish() records the user in GameConfig and
 * AccountDatabase, reports to FqGameHandler.loginCallBack and closes the hosting activity. Pages
 * subclass Answer to add failure handling, while success always takes the same path.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.AccountUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The end every login screen shares: keep the account, tell the game, close the login activity.
 */
public class LoginSucceeded {

    public static void finish(Activity activity, ResultLoginBody data, String loginType) {
        // GameConfig is set before the callback so the game can read uid and token inside
        // onSuccess; account and userName both take the user name.
        GameConfig.uid = data.getUid();
        GameConfig.userName = data.getUserName();
        GameConfig.account = data.getUserName();
        GameConfig.token = data.getToken();
        AccountDatabase.saveAccount(data.getUid(), data.getUserName(), data.getPwd(), data.getToken(), loginType, data.getPhone());
        // With no callback set the game is not told, but the account is still saved and the
        // activity still closes.
        if (FqGameHandler.loginCallBack != null) {
            FqGameHandler.loginCallBack.onSuccess(new LoginInfo(data.getUid(), data.getToken()));
        }
        // For a new registration only, AccountUtils.clearAccount runs after the save above, then
        // the registration is logged under this login type.
        if (data.isRegister()) {
            AccountUtils.clearAccount();
            FqGameHandler.logCompleteRegistration(loginType);
        }
        activity.finish();
    }

    /**
     * A login answer on a login page: success ends in finish(); a server code shows its message and the page stays.
     */
    public static class Answer<T> implements Observer<ResultContent<T>> {

        private final Fragment page;
        private final String loginType;

        public Answer(Fragment page, String loginType) {
            this.page = page;
            this.loginType = loginType;
        }

        /** The answer's body as a login body. */
        protected ResultLoginBody toLoginBody(T body) {
            // Unchecked cast: unless a subclass overrides it, a T other than ResultLoginBody
            // throws ClassCastException here.
            return (ResultLoginBody) body;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResultContent<T> data) {
            String message;
            // Codes map to resource names, which fail() turns into text. For example "30003" gives
            // account_not_exist, and an unknown code gives login_fail.
            switch (data.getHead().getResponseCode()) {
                case "00000":
                    finish(page.getActivity(), toLoginBody(data.getBody()), loginType);
                    // Returning skips fail(), so success shows no toast.
                    return;
                case "30001":
                    message = "account_or_pwd_error";
                    break;
                case "30003":
                    message = "account_not_exist";
                    break;
                case "30004":
                    message = "fqa_account_taken";
                    break;
                case "30010":
                    message = "request_params_error";
                    break;
                case "30017":
                    message = "verification_code_error";
                    break;
                case "30018":
                    message = "verification_code_expired";
                    break;
                default:
                    message = "login_fail";
            }
            fail(message);
        }

        @Override
        public void onError(Throwable e) {
            // Every transport error gets the same network message.
            fail("login_fail_please_check_network");
        }

        private void fail(String name) {
            // The name is looked up as a string resource, so each name used above has to exist in
            // the app's strings.
            String message = ResourceUtils.getStringByName(name);
            ToastUtils.showToast(message);
            onFailed(message);
        }

        /** A page that does more than show the message on a failed login overrides this. */
        protected void onFailed(String message) {
        }

        @Override
        public void onComplete() {
        }
    }
}
