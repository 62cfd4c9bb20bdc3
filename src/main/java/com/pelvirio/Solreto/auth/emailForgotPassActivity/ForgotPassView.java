package com.pelvirio.Solreto.auth.emailForgotPassActivity;

import com.pelvirio.Solreto.LoadingView;

/**
 * View side of the forgotten-password screen.
 */
public interface ForgotPassView extends LoadingView<ForgotPassPresenter> {
    /**
     * Called once the reset request succeeds; the activity then shows a toast and closes.
     */
    void showResetEmailSent();
}
