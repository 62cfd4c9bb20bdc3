/*
 * Declares the accessor pairs through which an album record's stored properties are read and
 * written, each property getting a realmGet$ and realmSet$ method of matching type. Scalar fields
 * sit beside two to-many links, to artists and to tracks, so an implementing object serves as the
 * album's entry point into those related records.
 */
package io.realm;

public interface AlbumModelRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * Primitive boolean here, so this flag always reads as true or false and cannot be left unset.
     */
    public boolean realmGet$downloadStatus();
    public void realmSet$downloadStatus(boolean value);
    public String realmGet$_userId();
    public void realmSet$_userId(String value);
    public int realmGet$tracksNum();
    public void realmSet$tracksNum(int value);
    /**
     * Boxed Boolean properties, unlike the primitive flag above, can hold null as a third state
     * besides true and false.
     */
    public Boolean realmGet$permanentDownloadAccess();
    public void realmSet$permanentDownloadAccess(Boolean value);
    public Boolean realmGet$premium();
    public void realmSet$premium(Boolean value);
    public String realmGet$_albumId();
    public void realmSet$_albumId(String value);
    /**
     * Each RealmList holds links to other stored records rather than copies of them.
     */
    public RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> realmGet$_artists();
    public void realmSet$_artists(RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> value);
    public RealmList<com.pelvirio.Solreto.DB.Model.TrackModel> realmGet$_tracks();
    public void realmSet$_tracks(RealmList<com.pelvirio.Solreto.DB.Model.TrackModel> value);
    public Boolean realmGet$isAvailableOffline();
    public void realmSet$isAvailableOffline(Boolean value);
    public Boolean realmGet$permanentDownloadEnabled();
    public void realmSet$permanentDownloadEnabled(Boolean value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
