// Stand-in for the Stripe Android SDK's AuthenticationException (com.stripe.android.exception).
package com.stripe.android.exception;

/** The publishable key given to Stripe is not usable. */
public class AuthenticationException extends StripeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
