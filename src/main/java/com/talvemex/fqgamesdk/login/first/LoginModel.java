/*
 * Each call answers through its Observer with a ResultContent: a name list, or a login body for
 * Facebook, from id, token and app id, or for Google, from a code.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * The server calls of the first login page.
 */
public interface LoginModel {

    void fetchNameList(Observer<ResultContent<ResultGetNameList>> observer);

    void facebookLogin(String id, String accessToken, String appId, Observer<ResultContent<ResultLoginBody>> observer);

    void googleLogin(String code, Observer<ResultContent<ResultLoginBody>> observer);
}
