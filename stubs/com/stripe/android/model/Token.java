// Stand-in for the Stripe Android SDK's Token (com.stripe.android.model).
package com.stripe.android.model;

/** A card token issued by the card service. */
public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
