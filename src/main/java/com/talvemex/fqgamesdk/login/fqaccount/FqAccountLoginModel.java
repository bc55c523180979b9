/*
 * Thin wrapper over RequestFactory and RetrofitUtils; the observer gets the raw ResultContent and
 * handles its codes.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

/**
 * FQ account requests: login and register, both sent with the login_type_fq_account type.
 */
public class FqAccountLoginModel {

    public void login(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(account, pwd, loginType()), observer);
    }

    public void register(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        // Register sends an empty verification code, so these accounts register with account and
        // password alone.
        RetrofitUtils.getInstance().register(RequestFactory.getInstance().buildRegisterRequest(account, pwd, loginType(), ""), observer);
    }

    /**
     * Read from resources on every call; the presenter passes this value to LoginSucceeded, so
     * saved accounts carry it.
     */
    public String loginType() {
        return ResourceUtils.getStringByName("login_type_fq_account");
    }
}
