/*
 * Declares the realmGet$ and realmSet$ accessor pairs for a video track record. It mirrors much of
 * the audio track record, with title, duration, minutes, seconds, quality, download status and two
 * path strings, and adds description, release dates, type and a video identifier. Artists are a
 * to-many link, and unlike the audio track there is no album link.
 */
package io.realm;

public interface VideoTrackModelRealmProxyInterface {
    /**
     * Links to the same artist record type used by albums and audio tracks.
     */
    public RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> realmGet$_artists();
    public void realmSet$_artists(RealmList<com.pelvirio.Solreto.DB.Model.ArtistModel> value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$commentsNum();
    public void realmSet$commentsNum(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * Two release-date strings are stored independently; neither accessor derives one from the
     * other.
     */
    public String realmGet$jReleaseDate();
    public void realmSet$jReleaseDate(String value);
    public String realmGet$releaseDate();
    public void realmSet$releaseDate(String value);
    public String realmGet$_userId();
    public void realmSet$_userId(String value);
    /**
     * Int properties default to zero, never null.
     */
    public int realmGet$quality();
    public void realmSet$quality(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * Both a track identifier and a video identifier are stored, each set on its own.
     */
    public String realmGet$_trackId();
    public void realmSet$_trackId(String value);
    public String realmGet$_videoId();
    public void realmSet$_videoId(String value);
    public int realmGet$tracksNum();
    public void realmSet$tracksNum(int value);
    public int realmGet$downloadStatus();
    public void realmSet$downloadStatus(int value);
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
    public int realmGet$seconds();
    public void realmSet$seconds(int value);
    /**
     * Primitive booleans, so enabled and single always read as true or false.
     */
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public boolean realmGet$single();
    public void realmSet$single(boolean value);
    /**
     * Boxed Boolean, so the offline flag may be null, unlike the two flags above.
     */
    public Boolean realmGet$isAvailableOffline();
    public void realmSet$isAvailableOffline(Boolean value);
    /**
     * Stream path and local offline path are separate strings and can differ or be null
     * independently.
     */
    public String realmGet$trackPath();
    public void realmSet$trackPath(String value);
    public String realmGet$offlinePath();
    public void realmSet$offlinePath(String value);
}
