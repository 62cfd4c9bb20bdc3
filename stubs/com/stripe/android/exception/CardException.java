// Stand-in for the Stripe Android SDK's CardException (com.stripe.android.exception).
package com.stripe.android.exception;

/** The card was refused: its fields are not valid, or it cannot be charged. */
public class CardException extends StripeException {

    public CardException(String message) {
        super(message);
    }
}
