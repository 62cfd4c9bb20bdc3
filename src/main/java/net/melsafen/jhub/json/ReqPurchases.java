package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * Queries the purchases of a package; continuationToken pages through a long list.
 */
@Keep
public class ReqPurchases extends ReqGeneric {
    private String type;
    private String packageName;
    /**
     * Null asks for the first page, and Gson's default then omits the field from the request.
     */
    private String continuationToken;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

}
