/*
 * Stores one track as a Realm object, with its album, artist list, file and download details, and
 * flags for archived, premium and local playback. Equality and hashing both rest on _id alone, the
 * Realm primary key, so two copies of one track compare equal whatever their other fields hold.
 * Fields marked @Ignore live only on the in-memory instance and are not saved by Realm.
 * getArtistsString builds a readable artist line, which toString places after the title.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class NVKTrack extends RealmObject {

    private NVKAlbum _album;
    private RealmList<NVKArtist> _artists;
    @PrimaryKey
    @Required
    private String _id;
    private boolean archived;
    private long archivedAt;
    private String disk;
    private String displayName;
    private long downloadedAt;
    private String downloadedQuality;
    private int duration;
    private boolean fileAvailable;
    private String fileSize;
    @Ignore
    private int finishNum;
    private boolean freeDownload;
    @Ignore
    private boolean isCompletelyPlayed;
    /**
     * These three are public, unlike the other fields, so code can write them directly as well as
     * through setTrackLocal, setLocalImageUrl and setLocalSourcePath.
     */
    public boolean isTrackLocal;
    public String localImageUrl;
    public String localSourcePath;
    private String mimeType;
    private boolean premium;
    @Required
    private String title;
    private int trackNumber;
    private boolean trialDownload;

    /**
     * Starts the local image URL, display name, MIME type and file size as empty strings and the
     * local flag as false, so those getters return an empty string instead of null on a new track;
     * localSourcePath still starts null.
     */
    public NVKTrack(){
        this.localImageUrl = "";
        this.isTrackLocal = false;
        this.displayName = "";
        this.mimeType = "";
        this.fileSize = "";
    };

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof NVKTrack) {
            NVKTrack track = (NVKTrack) obj;
            return this.get_id().equals(track.get_id());
        } else {
            return false;
        }
    }

    public long getArchivedAt() {
        return archivedAt;
    }

    /**
     * Joins the artists' display names: the last two are joined by the second separator string,
     * and every earlier name is followed by the first. For three artists A, B and C, i=0 adds A
     * then the first separator because 0 is not size-2, i=1 adds B then the second, and i=2 adds C
     * alone. One artist gives just that name, and an empty list gives an empty string.
     */
    public String getArtistsString() {
        String artists = "";
        for(int i=0; i<_artists.size(); i++) {
            artists += _artists.get(i).getDisplayName();
            if (i < _artists.size() - 1) {
                if (i == _artists.size() - 2)
                    artists += " و ";
                else
                    artists += " ، ";
            }
        }
        return artists;
    }

    public String getDisk() {
        return disk;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDownloadedAt() {
        return downloadedAt;
    }

    public String getDownloadedQuality() {
        return downloadedQuality;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public String getLocalSourcePath() {
        return localSourcePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackNumber()   {
        return trackNumber;
    }

    public NVKAlbum get_album() {
        return _album;
    }

    public RealmList<NVKArtist> get_artists() {
        return _artists;
    }

    public String get_id() {
        return _id;
    }

    @Override
    public int hashCode() {
        // Hashes the same _id that equals compares, so equal tracks always share a hash code.
        return this.get_id().hashCode();
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isCompletelyPlayed() {
        return isCompletelyPlayed;
    }

    public boolean isFileAvailable() {
        return fileAvailable;
    }

    public boolean isFreeDownload() {
        return freeDownload;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isTrackLocal() {
        return isTrackLocal;
    }

    public boolean isTrialDownload() {
        return trialDownload;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setArchivedAt(long archivedAt) {
        this.archivedAt = archivedAt;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloadedAt(long downloadedAt) {
        this.downloadedAt = downloadedAt;
    }

    public void setDownloadedQuality(String downloadedQuality) {
        this.downloadedQuality = downloadedQuality;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileAvailable(boolean fileAvailable) {
        this.fileAvailable = fileAvailable;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setFreeDownload(boolean freeDownload) {
        this.freeDownload = freeDownload;
    }

    /**
     * Unlike the other setters it returns this, so a call can be chained or passed on directly.
     */
    public NVKTrack setIsCompletelyPlayed(boolean isCompletelyPlayed) {
        this.isCompletelyPlayed = isCompletelyPlayed;
        return this;
    }

    public void setLocalImageUrl(String imageUrl) {
        this.localImageUrl = imageUrl;
    }

    public void setLocalSourcePath(String localSourcePath) {
        this.localSourcePath = localSourcePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackLocal(boolean trackLocal) {
        isTrackLocal = trackLocal;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setTrialDownload(boolean trialDownload) {
        this.trialDownload = trialDownload;
    }

    public void set_album(NVKAlbum _album) {
        this._album = _album;
    }

    public void set_artists(RealmList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Puts the title, a dash, then the joined artist names, so a title T with artists A and B
        // gives T, " - ", A, the second separator, then B.
        return getTitle()+" - "+getArtistsString();
    }
}
