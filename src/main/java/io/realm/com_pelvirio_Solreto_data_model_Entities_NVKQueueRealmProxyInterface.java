package io.realm;

/**
 * Accessors for NVKQueue's stored fields.
 */
public interface com_pelvirio_Solreto_data_model_Entities_NVKQueueRealmProxyInterface {
    /**
     * All ints here are primitives, so an unset key, index or position reads as 0, not null.
     */
    public int realmGet$key();
    public void realmSet$key(int value);
    public RealmList<com.pelvirio.Solreto.data.model.Entities.NVKTrack> realmGet$_tracks();
    public void realmSet$_tracks(RealmList<com.pelvirio.Solreto.data.model.Entities.NVKTrack> value);
    public int realmGet$currentTrackQueueIndex();
    public void realmSet$currentTrackQueueIndex(int value);
    public int realmGet$lastPlayerPosition();
    public void realmSet$lastPlayerPosition(int value);
}
