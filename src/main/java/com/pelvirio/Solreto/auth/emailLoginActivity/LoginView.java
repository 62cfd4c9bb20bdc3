package com.pelvirio.Solreto.auth.emailLoginActivity;

import com.pelvirio.Solreto.LoadingView;

/**
 * View side of email sign-in.
 */
public interface LoginView extends LoadingView<LoginPresenter> {
    void showMainActivity();

    /**
     * Used for accounts not yet registered; the presenter sets remember-me just before calling it.
     */
    void showNameEntrancePage();

    void showForgotPassPage();
}
