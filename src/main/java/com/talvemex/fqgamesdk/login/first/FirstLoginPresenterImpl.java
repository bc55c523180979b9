/*
 * Sends platform credentials to the game server and applies the result to shared state. Each login
 * method passes an Observer to the model or RetrofitUtils. On a success response it writes uid,
 * user name, token and login type into GameConfig, saves the account to AccountDatabase and
 * reports a LoginInfo to FqGameHandler.loginCallBack. It then logs a registration when the server
 * marks the account as new, and closes the view. Any other response code, or a request error,
 * reports the localized failure text to the same callback. checkAccount caches server user names
 * in GameConfig.userNames to choose between the login and register pages.
 */
package com.talvemex.fqgamesdk.login.first;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AccountUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import app.sdk.core.db.AccountDatabase;
import game.sdk.common.config.GameConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FirstLoginPresenterImpl implements FirstLoginPresenter {

    private FirstLoginView view;
    private LoginModel model;

    private CallbackManager callbackManager;

    /**
     * Attaches itself to the view first, so the fragment already has its presenter when it later
     * builds its view. The CallbackManager created here is the same one the fragment's LoginButton
     * registers on; the LoginManager callbacks registered below do nothing.
     */
    public FirstLoginPresenterImpl(FirstLoginView firstLoginView, LoginModel loginModel) {
        this.view = firstLoginView;
        view.setPresenter(this);
        this.model = loginModel;
        //登陆时候清除fb session
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out, so only a live session triggers logOut.
        boolean loggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }

        // Create a callback manager to handle login responses
        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // User logged in
                    }

                    @Override
                    public void onCancel() {
                        // User cancelled login
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Handle exception
                    }
                });
    }

    @Override
    public void loginWithGoogle(String code) {
        model.googleLogin(code, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.logError("FQSDK_LOG", "Google LoginPresenter onsubscedibe "+d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                LogUtil.logError("FQSDK_LOG", "Google Presenter onnext "+resultContent.toString());
                //statusCode 为00000 表示成功
                if (resultContent.getHead().getResponseCode().equals("00000")) {
                    Log.e("FQSDK_LOG", "here is Google login Success");
                    ResultLoginBody data = resultContent.getBody();

                    // loginType and the saved type string must agree: 1 here, written as "1" by
                    // String.valueOf(1) below.
                    GameConfig.loginType = 1;
                    GameConfig.uid = data.getUid();
                    GameConfig.userName = data.getUserName();
                    GameConfig.token = data.getToken();

                    // Persists the server's account fields together with the login type string.
                    AccountDatabase.saveAccount(data.getUid(), data.getUserName(), data.getPwd(),
                            data.getToken(), String.valueOf(1), data.getPhone());

                    // Built from GameConfig after it is updated, so the callback sees the same uid
                    // and token that were saved.
                    LoginInfo info = new LoginInfo(GameConfig.uid, GameConfig.token);

                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onSuccess(info);
                    }
                    LogUtil.logError("FQSDK_LOG", "Google isRegister: "+data.isRegister()+"   uid:"+data.getUid());
                    // When isRegister marks a new account, AccountUtils.clearAccount runs and a
                    // completed registration is logged with a platform label.
                    if (resultContent.getBody().isRegister()) {
                        AccountUtils.clearAccount();
                        FqGameHandler.logCompleteRegistration("Googlge");
                    }
                    // Closes the login activity only after the callback and records are done.
                    view.finish();

                } else {
                    // A non-success code shows the account-closed message with the support email
                    // and phone, then reports failure.
                    ResourceUtils.showMessage(ResourceUtils.
                            getResourceId("your_account_has_been_closed", "string"), GameConfig.supportEmail, GameConfig.supportPhone);
                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError("FQSDK_LOG", " Google FirstLoginPresenter onerror");
                //加载登入失败的资源

                ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                if (null != loginHandler) {
                    loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtil.logError("FQSDK_LOG", "Google  FirstLoginPresenter oncomplete");
            }
        });
    }

    @Override
    public void loginWithLine(String token) {

        RetrofitUtils.getInstance().lineLogin(RequestFactory.getInstance().buildThirdTokenLoginRequest(token), new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.logError("FQSDK_LOG", "Line LoginPresenter onsubscedibe "+d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                LogUtil.logError("FQSDK_LOG", "Line Presenter onnext "+resultContent.toString());
                //statusCode 为00000 表示成功
                if (resultContent.getHead().getResponseCode().equals("00000")) {
                    Log.e("FQSDK_LOG", "here is Line login Success");
                    ResultLoginBody data = resultContent.getBody();

                    GameConfig.loginType = 1;
                    GameConfig.uid = data.getUid();
                    GameConfig.userName = data.getUserName();
                    GameConfig.token = data.getToken();

                    AccountDatabase.saveAccount(data.getUid(), data.getUserName(), data.getPwd(),
                            data.getToken(), String.valueOf(1), data.getPhone());

                    LoginInfo info = new LoginInfo(GameConfig.uid, GameConfig.token);

                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onSuccess(info);
                    }
                    LogUtil.logError("FQSDK_LOG", "Google isRegister: "+data.isRegister()+"   uid:"+data.getUid());
                    if (resultContent.getBody().isRegister()) {
                        AccountUtils.clearAccount();
                        FqGameHandler.logCompleteRegistration("Line");
                    }
                    view.finish();

                } else {
                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError("FQSDK_LOG", " Line FirstLoginPresenter onerror");
                //加载登入失败的资源

                ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                if (null != loginHandler) {
                    loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtil.logError("FQSDK_LOG", "Line  FirstLoginPresenter oncomplete");
            }
        });
    }

    @Override
    public void checkAccount() {
        view.showProgress();
        List<String> userNames = GameConfig.userNames;
        if (null != userNames) {
            if (userNames.size() > 0) {
                view.showFqAccountPage(true);
            } else {
                view.showFqAccountPage(false);
            }
        } else {
            model.fetchNameList(new Observer<ResultContent<ResultGetNameList>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<ResultGetNameList> resultContent) {
                    if ("00000".equals(resultContent.getHead().getResponseCode())) {
                        ResultGetNameList resultGetNameList = resultContent.getBody();
                        // Caching here lets later calls skip the request.
                        GameConfig.userNames = resultGetNameList.getUserNames();
                        if (GameConfig.userNames.size() > 0) {
                            view.showFqAccountPage(true);
                        } else {
                            view.showFqAccountPage(false);
                        }
                    } else {
                        // A failure, by response code or by error, falls back to the register page
                        // (false) and leaves the cache null, so the next call fetches again.
                        view.showFqAccountPage(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showFqAccountPage(false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public Object getCallbackManager() {
        return callbackManager;
    }

    @Override
    public void loginAsGuest() {
        view.showLoginMethodPage();
    }

    @Override
    public void loginWithFacebook(String id, String accessToken, String appId) {
        //build fb login post
        model.facebookLogin(id, accessToken, appId, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.logError("FQSDK_LOG", " FacebookLoginPresenter onsubscedibe "+d.toString());
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                LogUtil.logError("FQSDK_LOG", " FacebookPresenter onnext "+resultContent.toString());
                ResultLoginBody loginData = resultContent.getBody();
                LogUtil.logError("FQSDK_LOG", " getUserName "+loginData.getUserName()
                +" getUid "+loginData.getUid()+" getPhone "+loginData.getPhone());
                //statusCode 为00000 表示成功
                if (resultContent.getHead().getResponseCode().equals("00000")) {
                    ResultLoginBody data = resultContent.getBody();

                    // 0 marks a Facebook login, matching the String.valueOf(0) saved below.
                    GameConfig.loginType = 0;
                    GameConfig.uid = data.getUid();
                    GameConfig.userName = data.getUserName();
                    GameConfig.token = data.getToken();

                    AccountDatabase.saveAccount(data.getUid(), data.getUserName(), data.getPwd(),
                            data.getToken(), String.valueOf(0), data.getPhone());



                    LoginInfo info = new LoginInfo(GameConfig.uid, GameConfig.token);

                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onSuccess(info);
                    }
                    LogUtil.logError("FQSDK_LOG", "FaceBookisRegister: "+data.isRegister()+"   uid:"+data.getUid());
                    if (resultContent.getBody().isRegister()) {
                        AccountUtils.clearAccount();
                        FqGameHandler.logCompleteRegistration("FaceBook");
                    }
                    view.finish();
                } else {


                    ResourceUtils.showMessage(ResourceUtils.
                            getResourceId("your_account_has_been_closed", "string"), GameConfig.supportEmail, GameConfig.supportPhone);
                    ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                    if (null != loginHandler) {
                        loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError("FQSDK_LOG", " FirstLoginPresenter onerror");
                //加载登入失败的资源

                ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                if (null != loginHandler) {
                    loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onComplete() {
                LogUtil.logError("FQSDK_LOG", " FirstLoginPresenter oncomplete");
            }
        });
    }

    @Override
    public void release() {

    }
}
