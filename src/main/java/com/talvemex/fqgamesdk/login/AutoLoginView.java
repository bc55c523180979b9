/*
 * View side of auto login, bound to AutoLoginPresenter through BaseView, declaring three screen
 * actions.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.BaseView;

public interface AutoLoginView extends BaseView<AutoLoginPresenter> {

    /**
     * 关闭登录中的对话框
     */
    void dismissLoggingInDialog();

    /**
     * 没有登录记录时，显示游客自动登录界面
     */
    void showLoginFragment();

    /**
     * 结束activity
     */
    void finishActivity();
}
