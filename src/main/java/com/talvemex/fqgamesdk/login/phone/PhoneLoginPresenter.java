package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Phone login: asks the server to send a code, then logs in with the phone and that code.
 * A server error code shows its message and the page stays.
 */
public class PhoneLoginPresenter implements BasePresenter {

    private PhoneLoginFragment view;
    private PhoneLoginModel model;

    public PhoneLoginPresenter(PhoneLoginFragment view, PhoneLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void getVerificationCode(String phone) {
        model.getVerificationCode(phone, new ToastObserver<Object>() {
            @Override
            public void onNext(ResultContent<Object> data) {
                showResult(data.getHead().getResponseCode(), "phone_code_sent");
            }
        });
    }

    public void login(String phone, String code) {
        model.login(phone, code, new ToastObserver<ResultLoginBody>() {
            @Override
            public void onNext(ResultContent<ResultLoginBody> data) {
                if ("00000".equals(data.getHead().getResponseCode())) {
                    LoginSucceeded.finish(view.getActivity(), data.getBody(), model.loginType());
                } else {
                    showResult(data.getHead().getResponseCode(), null);
                }
            }
        });
    }

    /** Toasts the message for a response code; success shows successMessage, if any. */
    private static void showResult(String code, String successMessage) {
        String message;
        switch (code) {
            case "00000":
                message = successMessage;
                break;
            case "30017":
                message = "verification_code_error";
                break;
            case "30010":
                message = "request_params_error";
                break;
            default:
                message = "login_fail";
        }
        if (message != null) {
            ToastUtils.showToast(ResourceUtils.getStringByName(message));
        }
    }

    private abstract static class ToastObserver<T> implements Observer<ResultContent<T>> {
        @Override
        public void onSubscribe(Disposable d) {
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
