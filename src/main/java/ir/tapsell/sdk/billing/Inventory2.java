/*
 * Holds the SKU details and purchases for one store, each in a map keyed by SKU, which Gson
 * serializes under the names mSkuMap and mPurchaseMap. Adding an entry with an existing SKU
 * replaces the earlier one.
 */
package ir.tapsell.sdk.billing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory2 {
    @SerializedName("mSkuMap")
    public Map<String, SkuDetails> skuMap = new HashMap();
    @SerializedName("mPurchaseMap")
    public Map<String, Purchase> purchaseMap = new HashMap();

    Inventory2() {
    }

    /**
     * Collects the SKUs of purchases whose item type matches, so a type with no purchases gives an
     * empty list.
     */
    List<String> getPurchaseIdsByType(String itemType) {
        ArrayList arrayList = new ArrayList();
        for (Purchase purchase : this.purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType)) {
                arrayList.add(purchase.getSku());
            }
        }
        return arrayList;
    }

    void addPurchase(Purchase purchase) {
        this.purchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        this.skuMap.put(skuDetails.getSku(), skuDetails);
    }

    public boolean hasSkuDetails(String sku) {
        // Checks both the key and the value, since a HashMap can map a key to null.
        return this.skuMap.containsKey(sku) && this.skuMap.get(sku) != null;
    }

    public boolean hasPurchase(String sku) {
        return this.purchaseMap.containsKey(sku) && this.purchaseMap.get(sku) != null;
    }
}
