package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Payment methods offered for a content, such as "MTN" and "IPG".
 */
@Keep
public class SonPaymentMethods extends SonSuccess {
    private List<String> methods;

    /**
     * Null, not an empty list, when the answer has no methods.
     */
    public List<String> getMethods() {
        return methods;
    }

}
