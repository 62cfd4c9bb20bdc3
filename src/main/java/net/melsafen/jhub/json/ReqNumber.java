package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks the server for the caller's mobile number.
 */
@Keep
public class ReqNumber extends ReqGeneric {
    /**
     * Left null, Gson's default leaves time out of the request JSON.
     */
    private Long time;

    public void setTime(Long time) {
        this.time = time;
    }

}
