/*
 * Screen operations the first login presenter drives: page changes, progress and closing.
 */
package com.talvemex.fqgamesdk.login.first;

import com.talvemex.fqgamesdk.base.BaseView;

public interface FirstLoginView extends BaseView<FirstLoginPresenter> {

    void showFqAccountPage(boolean isLogin);

    void finish();

    void showProgress();


    void showLoginMethodPage();
}
