package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sends the FQ account form. A new account is logged in by the server, so register and login
 * both end in LoginSucceeded; a server error code shows its message and the form stays.
 */
public class FqAccountLoginPresenter implements BasePresenter {

    private FqAccountRegisterOrLoginFragment view;
    private FqAccountLoginModel model;

    public FqAccountLoginPresenter(FqAccountRegisterOrLoginFragment view, FqAccountLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void login(String account, String pwd) {
        model.login(account, pwd, observer);
    }

    public void register(String account, String pwd) {
        model.register(account, pwd, observer);
    }

    private final Observer<ResultContent<ResultLoginBody>> observer = new Observer<ResultContent<ResultLoginBody>>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResultContent<ResultLoginBody> data) {
            String message;
            switch (data.getHead().getResponseCode()) {
                case "00000":
                    LoginSucceeded.finish(view.getActivity(), data.getBody(), model.loginType());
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
    };
}
