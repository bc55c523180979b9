package com.talvemex.fqgamesdk.login.autologin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.common.FqGameHandler;

/**
 * Shown when no account is saved: logs in as a guest at once, with a spinner meanwhile.
 */
public class AutoLoginFragment extends BaseFragment implements BaseView<AutoLoginFragmentPresenter> {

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

    /** Nothing is left to show: the game hears of the failure and the login activity closes. */
    public void loginFailed(String msg) {
        if (FqGameHandler.loginCallBack != null) {
            FqGameHandler.loginCallBack.onFail(msg);
        }
        activity.finish();
    }
}
