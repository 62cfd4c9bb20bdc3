package io.realm;

/**
 * Accessors for NVKPlaylist's stored fields; the @Ignore display fields have none.
 */
public interface com_pelvirio_Solreto_data_model_Entities_NVKPlaylistRealmProxyInterface {
    /**
     * Each getter and setter pair maps one stored field, and the names must match the model's
     * fields.
     */
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$created();
    public void realmSet$created(String value);
    public String realmGet$updated();
    public void realmSet$updated(String value);
    /**
     * The int, long and boolean fields are primitives, so an unset value reads as 0 or false,
     * never null.
     */
    public int realmGet$duration();
    public void realmSet$duration(int value);
    /**
     * A RealmList of links to NVKTrack objects, not copies of them.
     */
    public RealmList<com.pelvirio.Solreto.data.model.Entities.NVKTrack> realmGet$_tracks();
    public void realmSet$_tracks(RealmList<com.pelvirio.Solreto.data.model.Entities.NVKTrack> value);
    public int realmGet$tracksNum();
    public void realmSet$tracksNum(int value);
    public boolean realmGet$isPrivate();
    public void realmSet$isPrivate(boolean value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public long realmGet$archivedAt();
    public void realmSet$archivedAt(long value);
    /**
     * A link to one NVKUser object; reads null when none is set.
     */
    public com.pelvirio.Solreto.data.model.Entities.NVKUser realmGet$_user();
    public void realmSet$_user(com.pelvirio.Solreto.data.model.Entities.NVKUser value);
}
