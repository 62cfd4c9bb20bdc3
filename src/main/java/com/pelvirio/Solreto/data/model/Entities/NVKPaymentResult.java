/*
 * Carries the four strings of a payment result: authority, redirect, webGate and zarinGate. It
 * implements Serializable, and since every field is a String, the whole object can pass through
 * Java serialization.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.io.Serializable;

public class NVKPaymentResult implements Serializable {
    private String authority;
    private String redirect;
    /**
     * webGate and zarinGate are kept as separate values, and no logic here chooses between them.
     */
    private String webGate;
    private String zarinGate;

    public String getAuthority() {
        return authority;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getWebGate() {
        return webGate;
    }

    public String getZarinGate() {
        return zarinGate;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setWebGate(String webGate) {
        this.webGate = webGate;
    }

    public void setZarinGate(String zarinGate) {
        this.zarinGate = zarinGate;
    }
}
