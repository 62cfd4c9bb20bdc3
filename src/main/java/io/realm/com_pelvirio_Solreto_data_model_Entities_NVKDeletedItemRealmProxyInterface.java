package io.realm;

/**
 * Accessors for NVKDeletedItem's stored fields.
 */
public interface com_pelvirio_Solreto_data_model_Entities_NVKDeletedItemRealmProxyInterface {
    /**
     * Each realmGet$/realmSet$ pair reads or writes one stored field of the same name.
     */
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$quality();
    public void realmSet$quality(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
