// Stand-in for the Stripe Android SDK's TokenCallback (com.stripe.android).
package com.stripe.android;

import com.stripe.android.model.Token;

/** Receives the outcome of Stripe.createToken on the main thread. */
public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
