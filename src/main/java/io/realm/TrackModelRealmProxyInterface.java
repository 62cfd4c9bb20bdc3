/*
 * Declares the realmGet$ and realmSet$ accessor pairs for a track record's stored properties. The
 * track links to one album and to many artists, and carries both an identifier and a separate user
 * identifier string. Download state is an int, and two path strings hold the stream location and
 * the local copy.
 */
package io.realm;

public interface TrackModelRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    /**
     * Minutes and seconds are stored as separate ints next to duration; setting one does not
     * update the others.
     */
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
    public int realmGet$seconds();
    public void realmSet$seconds(int value);
    public int realmGet$quality();
    public void realmSet$quality(int value);
    /**
     * These four flags are boxed Boolean, so each may read as null when never set.
     */
    public Boolean realmGet$isFileAvailable();
    public void realmSet$isFileAvailable(Boolean value);
    public Boolean realmGet$isAPremiumContent();
    public void realmSet$isAPremiumContent(Boolean value);
    public Boolean realmGet$isAFreeTrack();
    public void realmSet$isAFreeTrack(Boolean value);
    public Boolean realmGet$isAFiveFreeTrack();
    public void realmSet$isAFiveFreeTrack(Boolean value);
    /**
     * Single link to an album record; the album's own track list is a separate link and is not
     * kept in step by these accessors.
     */
    public com.pelvirio.Solreto.DB.Model.AlbumModel realmGet$_album();
    public void realmSet$_album(com.pelvirio.Solreto.DB.Model.AlbumModel value);
    /**
     * To-many link to artist records shared with albums and video tracks.
     */
    public RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> realmGet$_artists();
    public void realmSet$_artists(RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$_trackId();
    public void realmSet$_trackId(String value);
    public String realmGet$_userId();
    public void realmSet$_userId(String value);
    /**
     * An int here, unlike the album's boolean downloadStatus, so it can encode more than two
     * states.
     */
    public int realmGet$downloadStatus();
    public void realmSet$downloadStatus(int value);
    public String realmGet$trackPath();
    public void realmSet$trackPath(String value);
    public String realmGet$offlinePath();
    public void realmSet$offlinePath(String value);
}
