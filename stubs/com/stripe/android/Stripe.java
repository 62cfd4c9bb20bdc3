// Stand-in for the Stripe Android SDK's Stripe client (com.stripe.android). The card service is
// not available: cards are checked, but no payment can be made and no token is ever issued.
package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.exception.CardException;
import com.stripe.android.exception.StripeException;
import com.stripe.android.model.Card;

/** Turns a card into a payment token; here every request ends in an error, so nothing is paid. */
public class Stripe {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @throws AuthenticationException if the key is empty or is a secret key
     */
    public Stripe(String publishableKey) throws AuthenticationException {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new AuthenticationException("Invalid Publishable Key: you must use a valid publishable key to create a token.");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new AuthenticationException("Invalid Publishable Key: you are using a secret key to create a token.");
        }
    }

    /**
     * Checks the card and answers on the main thread: a CardException for invalid fields,
     * otherwise a StripeException saying the payment could not be made.
     */
    public void createToken(final Card card, final TokenCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Required Parameter: 'callback' is required to use the created token and handle errors");
        }
        final Exception error;
        if (card == null || !card.validateNumber()) {
            error = new CardException("شماره کارت معتبر نیست");
        } else if (!card.validateExpiryDate()) {
            error = new CardException("تاریخ انقضای کارت معتبر نیست");
        } else if (!card.validateCVC()) {
            error = new CardException("کد امنیتی کارت معتبر نیست");
        } else {
            // Valid cards end here too; the Stripe SDK would send the card to Stripe and pass a
            // Token to onSuccess.
            error = new StripeException("پرداخت انجام نشد؛ سرویس کارت در دسترس نیست");
        }
        mainHandler.post(() -> callback.onError(error));
    }
}
