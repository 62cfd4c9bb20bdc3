// Stand-in for the Stripe Android SDK's StripeException (com.stripe.android.exception).
package com.stripe.android.exception;

/** A failure of the card service. */
public class StripeException extends Exception {

    public StripeException(String message) {
        super(message);
    }
}
