/*
 * Request body asking for details of several SKUs of a package by type, with a developer payload
 * and the market fields from ReqGeneric.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqSkuListDetail extends ReqGeneric{
    private String type;
    private String packageName;
    /**
     * One string, not a list; any separator inside it is left to the caller.
     */
    private String skuList;
    private String developerPayload;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSkuList() {
        return skuList;
    }

    public String getType() {
        return type;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSkuList(String skuList) {
        this.skuList = skuList;
    }

    public void setType(String type) {
        this.type = type;
    }

}
