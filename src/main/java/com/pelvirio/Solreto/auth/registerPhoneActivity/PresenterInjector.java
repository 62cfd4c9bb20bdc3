/*
 * Assigns the given presenter directly to the activity's package-visible presenter field.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

public final class PresenterInjector {
    public static void injectPresenter(RegisterPhoneActivity registerPhoneActivity, RegisterPhonePresenter registerPhonePresenter) {
        registerPhoneActivity.presenter = registerPhonePresenter;
    }
}
