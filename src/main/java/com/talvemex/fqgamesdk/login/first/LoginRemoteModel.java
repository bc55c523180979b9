/*
 * Turns each model call into a server request: RequestFactory builds the request body and
 * RetrofitUtils sends it, delivering the result to the caller's Observer.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class LoginRemoteModel implements LoginModel{


    @Override
    public void fetchNameList(Observer<ResultContent<ResultGetNameList>> observer) {
        RetrofitUtils.getInstance().getNameList(RequestFactory.getInstance().buildNameListRequest(), observer);
    }

    @Override
    public void facebookLogin(String id, String accessToken, String appId, Observer<ResultContent<ResultLoginBody>> observer) {
        //build fb login post
        RetrofitUtils.getInstance().faceBookLogin(RequestFactory.getInstance().buildFacebookLoginRequest(id, accessToken
                , appId, "0"), observer);
    }

    @Override
    public void googleLogin(String code, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().googleLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(code), observer);
    }
}
