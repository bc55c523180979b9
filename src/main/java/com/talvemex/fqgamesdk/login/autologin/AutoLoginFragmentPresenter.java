package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AutoLoginFragmentPresenter implements BasePresenter {

    private AutoLoginFragment fragment;
    private AutoLoginModel model;

    public AutoLoginFragmentPresenter(AutoLoginFragment fragment, AutoLoginModel model) {
        this.fragment = fragment;
        this.model = model;
        fragment.setPresenter(this);
    }

    @Override
    public void start() {
        loginAsGuest(model, fragment);
    }

    /**
     * Sends the guest login and tells the view how it ended.
     */
    public static void loginAsGuest(AutoLoginModel model, final GuestLoginView view) {
        model.guestLogin(new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> data) {
                if ("00000".equals(data.getHead().getResponseCode())) {
                    view.loginSucceeded(data.getBody());
                } else {
                    view.loginFailed(ResourceUtils.getStringByName("login_fail"));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.loginFailed(ResourceUtils.getStringByName("login_fail_please_check_network"));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
