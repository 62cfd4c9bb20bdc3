/*
 * In-app request body with type, package, purchase token, a single SKU, a SKU list and a delay
 * flag, plus the market fields from ReqGeneric. Each request fills only the fields it needs, and
 * Gson omits the null rest.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqInApp extends ReqGeneric{
    private Integer delayPayment;
    private String type;
    private String packageName;
    private String purchaseToken;
    private String sku;
    /**
     * Carried as one string, not a collection, so it is sent as a JSON string.
     */
    private String skuList;

    public Integer getDelayPayment() {
        return delayPayment;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuList() {
        return skuList;
    }

    public String getType() {
        return type;
    }

    public void setDelayPayment(Integer delayPayment) {
        this.delayPayment = delayPayment;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuList(String skuList) {
        this.skuList = skuList;
    }

    public void setType(String type) {
        this.type = type;
    }

}
