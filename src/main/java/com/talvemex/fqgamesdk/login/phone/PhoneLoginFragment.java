/*
 * Builds the phone login page and turns its two button clicks into presenter calls, reading both
 * fields fresh at click time. The presenter must be set before any click. The number field can
 * start filled from the arguments bundle.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * Phone login page: phone number (optionally prefilled from key_phone_num), a button asking for
 * a verification code, the code, and the login button.
 */
public class PhoneLoginFragment extends BaseFragment implements BaseView<PhoneLoginPresenter>, View.OnClickListener {

    private PhoneLoginPresenter presenter;

    private EditText mPhoneEt;
    private EditText mCodeEt;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        // Passes touches on the root to the handler inherited from BaseFragment.
        rootView.setOnTouchListener(this);
        mPhoneEt = rootView.findViewById(ResourceUtils.getResourceId("phone_et", "id"));
        mCodeEt = rootView.findViewById(ResourceUtils.getResourceId("code_et", "id"));
        rootView.findViewById(ResourceUtils.getResourceId("get_code_btn", "id")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getResourceId("login_btn", "id")).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle key is the text of the key_phone_num string resource. Without arguments
            // the field starts empty.
            mPhoneEt.setText(bundle.getString(ResourceUtils.getStringByName("key_phone_num")));
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Trimmed once and used by both actions, so surrounding spaces never reach the presenter.
        String phone = mPhoneEt.getText().toString().trim();
        if (v.getId() == ResourceUtils.getResourceId("get_code_btn", "id")) {
            presenter.getVerificationCode(phone);
        } else {
            presenter.login(phone, mCodeEt.getText().toString().trim());
        }
    }

    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }
}
