package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Result of the MTN sign-in; ticket authenticates the later requests.
 */
@Keep
public class SonSignIn extends SonSuccess {
    private String ticket;

    /**
     * Null on a failed sign-in, since Gson leaves absent fields unset.
     */
    public String getTicket() {
        return ticket;
    }

}
