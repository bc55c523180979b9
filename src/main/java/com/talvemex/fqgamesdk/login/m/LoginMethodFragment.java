/*
 * Builds the login-method page and routes its three buttons. Guest login goes to the presenter,
 * and the other two buttons open a further page over this one in the parent's content_fl
 * container. setPresenter must run before the view is created, because onCreateView already asks
 * the presenter for the newest saved account.
 */
package com.talvemex.fqgamesdk.login.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.talvemex.fqgamesdk.login.second.select.SwitchAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

/**
 * Login-method page (after the guest icon): guest login, other login methods and, when accounts
 * are saved, the logged-in accounts page.
 */
public class LoginMethodFragment extends BaseFragment implements BaseView<LoginMethodPresenter>, View.OnClickListener {

    private LoginMethodPresenter presenter;

    public static LoginMethodFragment newInstance() {
        return new LoginMethodFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("fragment_login_method", "layout"), container, false);
        // Hands touches on the root to the handler inherited from BaseFragment, since pages here
        // are added on top of one another rather than replaced.
        view.setOnTouchListener(this);
        view.findViewById(ResourceUtils.getResourceId("guest_login_btn", "id")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId("other_login_methods_btn", "id")).setOnClickListener(this);
        View accounts = view.findViewById(ResourceUtils.getResourceId("logged_in_accounts_btn", "id"));
        accounts.setOnClickListener(this);
        // GONE rather than INVISIBLE, so an empty account store leaves no gap in the layout.
        accounts.setVisibility(presenter.newestAccount() != null ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId("guest_login_btn", "id")) {
            presenter.loginAsGuest();
        } else if (v.getId() == ResourceUtils.getResourceId("other_login_methods_btn", "id")) {
            show(new OtherLoginMethodFragment());
        } else if (v.getId() == ResourceUtils.getResourceId("logged_in_accounts_btn", "id")) {
            // Looked up again at click time rather than reused from onCreateView; if the store is
            // empty by now, the click does nothing.
            AccountInfo info = presenter.newestAccount();
            if (info != null) {
                SwitchLoggedinAccountFragment fragment = new SwitchLoggedinAccountFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(ResourceUtils.getStringByName("key_account_info"), info);
                fragment.setArguments(bundle);
                // The presenter registers itself on the fragment in its constructor, so nothing
                // keeps a reference here. It must run before show so the new page has a presenter
                // when its view is built.
                new SwitchAccountPresenterImpl(fragment);
                show(fragment);
            }
        }
    }

    private void show(BaseFragment fragment) {
        FragmentUtils.showFragment(getParentFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(LoginMethodPresenter presenter) {
        this.presenter = presenter;
    }
}
