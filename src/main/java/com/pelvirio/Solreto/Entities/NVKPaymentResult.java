/*
 * Carries four string values of a payment result (authority, two gate entries and a redirect)
 * through plain getters and setters with no validation. It implements Serializable and holds only
 * String fields, so Java serialization of an instance needs no other class to support it.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;

public class NVKPaymentResult implements Serializable {

    private String authority;
    private String zarinGate;
    private String webGate;
    private String redirect;

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getZarinGate() {
        return zarinGate;
    }

    public void setZarinGate(String zarinGate) {
        this.zarinGate = zarinGate;
    }

    public String getWebGate() {
        return webGate;
    }

    public void setWebGate(String webGate) {
        this.webGate = webGate;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
