package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * The invoice made for a purchase; factorId is paid by MTN or through the bank gateway.
 */
@Keep
public class SonFactor extends SonSuccess {
    private Long factorId;

    /**
     * Null when the answer has no factorId, as on an error. Check errorCode first.
     */
    public Long getFactorId() {
        return factorId;
    }

}
