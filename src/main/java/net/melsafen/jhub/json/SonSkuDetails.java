package net.melsafen.jhub.json;

import androidx.annotation.Keep;

import java.util.List;

/**
 * SKU details, one JSON string per SKU.
 */
@Keep
public class SonSkuDetails extends SonSuccess {
    private List<String> skus;

    /**
     * Each entry is itself a JSON string and must be parsed separately.
     */
    public List<String> getSkus() {
        return skus;
    }

}
