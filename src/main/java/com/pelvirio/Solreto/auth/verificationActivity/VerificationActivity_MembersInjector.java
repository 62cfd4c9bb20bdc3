/*
 * Sets the activity's package-private presenter field so that Dagger can inject
 * VerificationActivity from outside the class.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

public final class VerificationActivity_MembersInjector {
    public static void injectPresenter(VerificationActivity verificationActivity, VerificationPresenter verificationPresenter) {
        verificationActivity.presenter = verificationPresenter;
    }
}
