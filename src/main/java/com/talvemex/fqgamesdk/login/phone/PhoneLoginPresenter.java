package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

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
        model.getVerificationCode(phone, new LoginSucceeded.Answer<Object>(view, null) {
            @Override
            public void onNext(ResultContent<Object> data) {
                if ("00000".equals(data.getHead().getResponseCode())) {
                    ToastUtils.showToast(ResourceUtils.getStringByName("phone_code_sent"));
                } else {
                    super.onNext(data);
                }
            }
        });
    }

    public void login(String phone, String code) {
        model.login(phone, code, new LoginSucceeded.Answer<ResultLoginBody>(view, model.loginType()));
    }
}
