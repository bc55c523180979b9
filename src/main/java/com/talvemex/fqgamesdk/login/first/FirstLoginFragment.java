/*
 * Shows the first login screen and turns each tap into a login path: guest and account taps go
 * straight to the presenter, while LINE, Facebook and Google taps start that platform's sign-in.
 * When a sign-in returns a credential, the credential goes to the presenter for the server login.
 * Platform results come back through onActivityResult, which routes them by request code to the
 * Google helper, the Facebook CallbackManager or the LINE result parser. The presenter must be
 * attached through setPresenter before onCreateView, because the view takes its CallbackManager
 * from it and the Facebook button registers on that manager while binding. Page changes replace
 * this fragment in the content_fl container.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.google.GoogleLoginHelper;
import com.talvemex.fqgamesdk.login.m.LoginMethodFragment;
import com.talvemex.fqgamesdk.login.m.LoginMethodModel;
import com.talvemex.fqgamesdk.login.m.LoginMethodPresenter;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {

    /**
     * Guest login tap target; it only needs a click listener, so it is kept as a plain View.
     */
    private View visitorLoginIcon;
    private ImageView lineLoginIcon;

    private ImageView googleLoginIcon;

    private ImageView fqAccountLoginIcon;

    private ProgressBar progressBar;

    private LinearLayout facebookLoginLayout;
    /**
     * Facebook SDK button. Taps land on facebookLoginLayout, whose handler clicks this button from
     * code.
     */
    private LoginButton facebookLoginButton;

    /**
     * Set by setPresenter. Every login action and the CallbackManager come from it.
     */
    private FirstLoginPresenter presenter;

    /**
     * Shared with the presenter. The Facebook button registers on it, and onActivityResult feeds
     * it results for its request code.
     */
    public CallbackManager callbackManager;

    private TextView privacyLink;


    /**
     * Starts Google sign-in through the shared helper. A failure goes straight to the global login
     * callback with the localized failure text. A success passes the server auth code to the
     * presenter for the server exchange.
     */
    private void startGoogleLogin(){
        GoogleLoginHelper.getInstance().login(this, new GoogleLoginHelper.GoogleLoginCallback() {
            @Override
            public void onFail(String info) {
                ICallBack<LoginInfo> loginHandler = FqGameHandler.loginCallBack;
                if (null != loginHandler) {
                    loginHandler.onFail(ResourceUtils.getString(ResourceUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onSuccess(String serverAuthCode) {
                presenter.loginWithGoogle(serverAuthCode);
            }
        });
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Builds the LINE login intent for the channel id read from resources, asking only for the
     * profile scope. It starts the intent with request code 3212, which onActivityResult matches
     * to parse the result. Any exception, such as a missing resource, is only logged, so the tap
     * then does nothing visible.
     */
    public void startLineLogin() {
        try {
            String lineChannelId = getString(ResourceUtils.getResourceId("line_channel_id", "string"));
            Intent loginIntent = LineLoginApi.getLoginIntent(getContext(), lineChannelId, new LineAuthenticationParams.Builder()
                    // Set the scopes to request user's profile.
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build());
            startActivityForResult(loginIntent, 3212);
        } catch (Exception e) {
            LogUtil.logError("ERROR", e.toString());
        }
    }

    /**
     * Closes the host activity, ending the whole login flow; the presenter calls this after a
     * successful login.
     */
    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        // The null check covers calls made before bindViews has run.
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the login method page with its own model and presenter. The presenter instance is not
     * stored here, and the new fragment takes this one's place in content_fl.
     */
    @Override
    public void showLoginMethodPage() {
        LoginMethodFragment methodFragment = LoginMethodFragment.newInstance();
        LoginMethodModel model = new LoginMethodModel();
        new LoginMethodPresenter(methodFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), methodFragment, ResourceUtils.getResourceId("content_fl",
                "id"));
    }

    /**
     * Routes each platform result by request code: 5630 goes to the Google helper and 64206 to the
     * Facebook CallbackManager. 3212, the code startLineLogin uses, is parsed here as a LINE
     * result. Any other code gets only the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5630) {
            GoogleLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 3212) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login successful

                    // get user id
                    LogUtil.logError("FQSDK_LOG", " UserId:" + result.getLineProfile().getUserId());

                    //获取用户的显示名称
                    LogUtil.logError("FQSDK_LOG", " DisplayName:" + result.getLineProfile().getDisplayName());

                    //获取URL以检索用户的个人资料图片。
                    LogUtil.logError("FQSDK_LOG", " PictureUrl:" + result.getLineProfile().getPictureUrl());
                    // Only the access token string goes to the server; the profile fields above
                    // are just logged.
                    presenter.loginWithLine(result.getLineCredential().getAccessToken().getTokenString());
                    break;
                // A cancel neither reports to the global login callback nor changes the screen.
                case CANCEL:
                    // Login canceled by user
                    LogUtil.logError("FQSDK_LOG", "LINE Login Canceled by user.");
                    break;
                // Other errors are also only logged, so the global login callback is not told
                // either.
                default:
                    // Login canceled due to other error
                    LogUtil.logError("FQSDK_LOG", "Login FAILED!");
                    LogUtil.logError("FQSDK_LOG", result.getErrorData().toString());
            }
        }
    }

    /**
     * Resolves each id by resource name at runtime and compares them in order; a view matching
     * none of them does nothing. The Facebook case matches the layout wrapper, not the SDK button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("visitor_login_iv",
                "id")) {
            presenter.loginAsGuest();
        } else if (view.getId() == ResourceUtils.getResourceId("line_login_iv",
                "id")) {
            startLineLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("linearlayout_fackbook",
                "id")) {
            clickFacebookLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("google_login_iv",
                "id")) {
            startGoogleLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("fq_account_login_iv", "id")) {
            presenter.checkAccount();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before bindViews, which registers the Facebook button on this manager; the
        // presenter has to be set by this point.
        callbackManager = (CallbackManager) presenter.getCallbackManager();
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_first_login", "layout"), container,
                false);

        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view needs focus so the key listener below receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key releases are checked. A back release is consumed by returning true, and
                // any other key or action falls through to default handling.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                if (KeyEvent.KEYCODE_BACK == keyCode)
                    return true;

                return false;
            }
        });
    }

    /**
     * Clicks the SDK LoginButton so its own login flow and the callback registered in bindViews
     * run.
     */
    public void clickFacebookLogin(){
        facebookLoginButton.performClick();
    }

    private void bindViews(View view) {
        visitorLoginIcon = view.findViewById(ResourceUtils.getResourceId("visitor_login_iv",
                "id"));
        lineLoginIcon = view.findViewById(ResourceUtils.getResourceId("line_login_iv",
                "id"));
        fqAccountLoginIcon = view.findViewById(ResourceUtils.getResourceId("fq_account_login_iv", "id"));
        progressBar = view.findViewById(ResourceUtils.getResourceId("pb",
                "id"));

        facebookLoginLayout = view.findViewById(ResourceUtils.getResourceId("linearlayout_fackbook",
                "id"));

        facebookLoginButton = view.findViewById(ResourceUtils.getResourceId("facebook_btn",
                "id"));
        // Requests only the email read permission. setFragment makes the SDK deliver its result to
        // this fragment's onActivityResult.
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setFragment(this);

        googleLoginIcon = view.findViewById(ResourceUtils.getResourceId("google_login_iv",
                "id"));

        lineLoginIcon.setOnClickListener(this);
        visitorLoginIcon.setOnClickListener(this);
        facebookLoginLayout.setOnClickListener(this);
        fqAccountLoginIcon.setOnClickListener(this);
        googleLoginIcon.setOnClickListener(this);

        // On success the user id, token and app id go to the presenter for the server login.
        // Cancel and error are only logged, so the global login callback hears nothing in those
        // cases.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtil.logError("FQSDK_LOG", " here is facebook login success");

                        String userId = loginResult.getAccessToken().getUserId();
                        String token = loginResult.getAccessToken().getToken();
                        String appId = loginResult.getAccessToken().getApplicationId();
                        LogUtil.logError("FQSDK_LOG", " facebook userid is "+userId);
                        presenter.loginWithFacebook(userId, token, appId);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logError("FQSDK_LOG", "facebook login cancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LogUtil.logError("FQSDK_LOG", "facebook login error:" + e.toString());
                    }
                });



        privacyLink = view.findViewById(ResourceUtils.getResourceId("user_privacy",
                "id"));

        // Opens the privacy page activity.
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacy = new Intent(getActivity(), UserPrivacy.class);
                startActivity(privacy);
            }
        });

        // Runs whenever the view is bound, before any Google click can reach startGoogleLogin.
        GoogleLoginHelper.getInstance().init(getContext());



    }

    /**
     * Called from the presenter's constructor.
     */
    @Override
    public void setPresenter(FirstLoginPresenter firstLoginPresenter) {
        this.presenter = firstLoginPresenter;
    }

    /**
     * Stores isLogin under the key named by a string resource: true opens the account fragment as
     * login, false as register. checkAccount picks true when saved user names exist.
     */
    @Override
    public void showFqAccountPage(boolean isLogin) {
        FqAccountRegisterOrLoginFragment registerFragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), isLogin);
        registerFragment.setArguments(bundle);

        FqAccountLoginModel model = new FqAccountLoginModel();
        new FqAccountLoginPresenter(registerFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), registerFragment, ResourceUtils.getResourceId("content_fl",
                "id"));
    }
}
