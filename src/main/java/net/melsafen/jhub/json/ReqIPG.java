package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Asks for the bank gateway parameters of a factor.
 */
@Keep
public class ReqIPG extends ReqGeneric {
    /**
     * Left null, Gson's default leaves paymentId out of the request.
     */
    private Long paymentId;

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

}
