/*
 * Request body carrying device details (fingerprint, network identifier, MAC address, IMEI, brand,
 * model, API level, several bitmasks and a layout string) on top of the market fields set by
 * ReqGeneric's constructor. It holds no logic; JsonService serializes it with Gson, which by
 * default leaves null fields out of the JSON. @Keep preserves the field names that become JSON
 * keys.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqClientData extends ReqGeneric {

    private String fingerprint;
    private String netIdent;
    private String macAddress;
    private String imei;
    private String brand;
    private String model;
    /**
     * Boxed, so an unset API level is omitted from the JSON rather than sent as 0.
     */
    private Integer apiLevel;
    /**
     * The masks are Long rather than long, so each one stays absent from the request until it is
     * set.
     */
    private Long featureMask;
    private Long gpuMask;
    private Long densityMask;
    private Long nativeMask;
    private String layout;

    public Integer getApiLevel() {
        return apiLevel;
    }

    public String getBrand() {
        return brand;
    }

    public Long getDensityMask() {
        return densityMask;
    }

    public Long getFeatureMask() {
        return featureMask;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public Long getGpuMask() {
        return gpuMask;
    }

    public String getImei() {
        return imei;
    }

    public String getLayout() {
        return layout;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public Long getNativeMask() {
        return nativeMask;
    }

    public String getNetIdent() {
        return netIdent;
    }

    public void setApiLevel(Integer apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDensityMask(Long densityMask) {
        this.densityMask = densityMask;
    }

    public void setFeatureMask(Long featureMask) {
        this.featureMask = featureMask;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGpuMask(Long gpuMask) {
        this.gpuMask = gpuMask;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNativeMask(Long nativeMask) {
        this.nativeMask = nativeMask;
    }

    public void setNetIdent(String netIdent) {
        this.netIdent = netIdent;
    }

}
