package net.melsafen.amaroidsdk.dto;

import androidx.annotation.Keep;

/**
 * A tracking session created by the server; its id is sent with every event.
 */
@Keep
public class SonSession extends SonSuccess {
    /**
     * Gson fills this from the response. It stays null when the answer carries no id, as with an
     * error.
     */
    private Long id;

    public Long getId() {
        return id;
    }
}
