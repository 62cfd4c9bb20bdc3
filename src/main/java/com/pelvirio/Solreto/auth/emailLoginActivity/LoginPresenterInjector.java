package com.pelvirio.Solreto.auth.emailLoginActivity;

public final class LoginPresenterInjector {
    /**
     * Sets the field directly, which is why presenter must not be private.
     */
    public static void injectPresenter(EmailLoginActivity instance, LoginPresenter presenter) {
        // This works only because the class shares the activity's package.
        instance.presenter = presenter;
    }
}
