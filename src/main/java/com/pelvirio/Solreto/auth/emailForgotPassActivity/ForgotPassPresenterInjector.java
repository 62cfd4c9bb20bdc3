package com.pelvirio.Solreto.auth.emailForgotPassActivity;

public final class ForgotPassPresenterInjector {
    /**
     * Sets the field directly, which is why presenter must not be private.
     */
    public static void injectPresenter(EmailForgotPassActivity instance, ForgotPassPresenter presenter) {
        // This works only because the class shares the activity's package.
        instance.presenter = presenter;
    }
}
