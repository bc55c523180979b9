package com.talvemex.fqgamesdk.login.phone;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * Phone requests: a verification code for the number, then login with the number and the code.
 * Phone logins use the login_type_check_token type, so auto login later checks the token.
 */
public class PhoneLoginModel {

    /** Verification code purpose sent with the code request: login. */
    private static final String CODE_TYPE_LOGIN = "1";

    public void getVerificationCode(String phone, Observer<ResultContent<Object>> observer) {
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().buildVerificationCodeRequest(phone, CODE_TYPE_LOGIN), observer);
    }

    public void login(String phone, String code, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(phone, code, loginType()), observer);
    }

    public String loginType() {
        return ResourceUtils.getStringByName("login_type_check_token");
    }
}
