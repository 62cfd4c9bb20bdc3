/*
 * Parses one product's details from a JSON string and keeps the raw JSON for toString.
 */
package ir.tapsell.sdk.billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    @SerializedName("mDescription")
    String description;
    @SerializedName("mItemType")
    String itemType;
    @SerializedName("mJson")
    String json;
    @SerializedName("mPrice")
    String price;
    @SerializedName("mSku")
    String sku;
    @SerializedName("mTitle")
    String title;
    @SerializedName("mType")
    String type;

    /**
     * Malformed JSON throws JSONException from here, so no object is created; fields that are
     * missing become empty strings because optString is used.
     */
    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        JSONObject jsonObject = new JSONObject(this.json);
        this.sku = jsonObject.optString("productId");
        this.type = jsonObject.optString("type");
        this.price = jsonObject.optString("price");
        this.title = jsonObject.optString("title");
        this.description = jsonObject.optString("description");
    }

    public String getSku() {
        return this.sku;
    }

    public String toString() {
        return "TapsellSkuDetails:" + this.json;
    }
}
