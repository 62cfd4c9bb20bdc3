package io.realm;

/**
 * Accessors for NVKSearchHistory's stored field.
 */
public interface com_pelvirio_Solreto_data_model_Entities_NVKSearchHistoryRealmProxyInterface {
    /**
     * Realm's generated proxy implements this pair, and the model class reads and writes text only
     * through them.
     */
    public String realmGet$text();
    public void realmSet$text(String value);
}
