package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Purchases of a package: the SKUs, the purchase data and their signatures, in the same order.
 */
@Keep
public class SonPurchaseList extends SonSuccess {
    /**
     * Entry i of skus, purchases and signatures describes one purchase, so index the three lists
     * together.
     */
    private List<String> skus;
    private List<String> purchases;
    private List<String> signatures;

    public List<String> getPurchases() {
        return purchases;
    }

    public List<String> getSignatures() {
        return signatures;
    }

    public List<String> getSkus() {
        return skus;
    }

}
