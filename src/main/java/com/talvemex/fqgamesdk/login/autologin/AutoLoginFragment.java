package com.talvemex.fqgamesdk.login.autologin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.LoginSucceeded;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;

/**
 * Shown when no account is saved: logs in as a guest at once, with a spinner meanwhile.
 */
public class AutoLoginFragment extends BaseFragment implements BaseView<AutoLoginFragmentPresenter>, GuestLoginView {

    private AutoLoginFragmentPresenter presenter;

    public static AutoLoginFragment newInstance() {
        return new AutoLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new ProgressBar(getContext());
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.start();
    }

    @Override
    public void setPresenter(AutoLoginFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loginSucceeded(ResultLoginBody body) {
        LoginSucceeded.finish(activity, body, ResourceUtils.getStringByName("login_type_visitor"));
    }

    @Override
    public void loginFailed(String msg) {
        ToastUtils.showToast(msg);
        if (FqGameHandler.loginCallBack != null) {
            FqGameHandler.loginCallBack.onFail(msg);
        }
        activity.finish();
    }
}
