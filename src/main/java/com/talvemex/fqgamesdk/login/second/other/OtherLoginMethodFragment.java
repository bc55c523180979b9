/*
 * Shows a screen that offers two ways to log in, by phone or by account, and swaps the chosen
 * login screen into the content_fl container. onCreateView inflates the layout and connects both
 * icons to this fragment's onClick, and onActivityCreated then sets the title, which relies on
 * initViews having already found the views. Each choice builds a new login fragment and a model,
 * and joins them with a presenter before the fragment is handed to FragmentUtils.showFragment.
 * Every layout, id and string is looked up by its resource name through ResourceUtils.
 */
package com.talvemex.fqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountLoginPresenter;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModel;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenter;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * 其它登录方式
 */
public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTitleView;
    private ImageView mPhoneLoginIv;
    private ImageView mFqAccountLoginIv;

    public OtherLoginMethodFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_other_login_method", "layout"), container, false);
        // This class does not declare OnTouchListener itself, so passing this as the touch
        // listener depends on BaseFragment supplying that interface.
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mTitleView = rootView.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        mPhoneLoginIv = rootView.findViewById(ResourceUtils.getResourceId("phone_login_iv", "id"));
        mFqAccountLoginIv = rootView.findViewById(ResourceUtils.getResourceId("fq_account_login_iv", "id"));

        mPhoneLoginIv.setOnClickListener(this);
        mFqAccountLoginIv.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTitleView was found in initViews during onCreateView, which runs before
        // onActivityCreated, so it is set by this point; the int overload of setText resolves the
        // id as a string resource.
        mTitleView.setText(ResourceUtils.getResourceId("please_select_the_login_method", "string"));
    }

    @Override
    public void onClick(View v) {
        // The id is looked up again by name on each click and compared with the clicked view, so
        // it must stay the same name used in initViews.
        if (v.getId() == ResourceUtils.getResourceId("phone_login_iv", "id")) {
            openPhoneLogin();
        } else if (v.getId() == ResourceUtils.getResourceId("fq_account_login_iv", "id")) {
            openAccountLogin();
        }
    }

    /**
     * 账号登录
     */
    private void openAccountLogin() {
        FqAccountRegisterOrLoginFragment accountLoginFragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The flag is stored under the key text held in the key_is_login_view string resource, so
        // the receiving fragment must read it with that same key.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), true);
        accountLoginFragment.setArguments(bundle);

        FqAccountLoginModel accountLoginModel = new FqAccountLoginModel();
        // The presenter is not kept in a field here; it is built only to connect the new fragment
        // with its model.
        new FqAccountLoginPresenter(accountLoginFragment, accountLoginModel);

        // The fragment goes into content_fl through the fragment manager that this fragment
        // belongs to.
        FragmentUtils.showFragment(getFragmentManager(), accountLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * 手机登录
     */
    private void openPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();

        PhoneLoginModel phoneLoginModel = new PhoneLoginModel();
        // The phone login path builds its presenter the same way but passes no arguments bundle.
        new PhoneLoginPresenter(phoneLoginFragment, phoneLoginModel);

        FragmentUtils.showFragment(getFragmentManager(), phoneLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

}
