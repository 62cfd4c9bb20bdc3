/*
 * Request body naming the package and purchase token to consume, plus the market fields from
 * ReqGeneric; @Keep preserves the field names that become JSON keys.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqConsumePurchase extends ReqGeneric{
    private String packageName;
    private String purchaseToken;

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

}
