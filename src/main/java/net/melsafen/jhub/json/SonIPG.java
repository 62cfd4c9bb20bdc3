package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Parameters of the bank gateway (IPG) form the payment page is posted to.
 */
@Keep
public class SonIPG extends SonSuccess {
    /**
     * Gson leaves every field the answer omits null, so an error answer has no URL, merchant or
     * amount.
     */
    private String gatewayUrl;
    private String merchantId;
    private Long amount;
    private String returnUrl;

    public Long getAmount() {
        return amount;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

}
