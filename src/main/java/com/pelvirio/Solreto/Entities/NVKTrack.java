/*
 * Holds one track's data: title, duration, numbering, artists, album, rate and play counters,
 * premium, free-download and audiobook flags, plus download status, completion flag and offline
 * path. Most accessors store and return values unchanged. The two path getters turn null into
 * text, setIsCompletelyPlayed returns the track for chaining, and getArtistsString builds one
 * display line from the artist list.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKTrack {

    private String disk;
    private boolean audioBook;
    private int trackNumber;
    private ArrayList<NVKArtist> _artists;
    private String title;
    private int duration;
    private NVKAlbum _album;
    private String _id;
    private int rate;
    private String trackPath;
    private int playNumber;
    /**
     * This member differs from audioBook only in case: audioBook is a boolean read by isAudioBook,
     * while this one is a String read by getAudiobook, so pick the accessor by type.
     */
    private String audiobook;
    private boolean premium;
    private boolean freeDownload;
    private int finishNum;
    private int downloadStatus;
    private boolean isCompletelyPlayed;
    private String offlinePath;

    public NVKTrack() {
    }

    public boolean isFreeDownload() {
        return freeDownload;
    }

    public void setFreeDownload(boolean freeDownload) {
        this.freeDownload = freeDownload;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    /**
     * Unlike the other setters it returns this, so calls can chain, for example
     * track.setIsCompletelyPlayed(true).getTitle().
     */
    public NVKTrack setIsCompletelyPlayed(boolean isCompletelyP) {
        this.isCompletelyPlayed = isCompletelyP;
        return this;
    }

    public boolean isCompletelyPlayed() {
        return isCompletelyPlayed;
    }

    /**
     * Concatenating with an empty string turns a null path into the four-character text null. This
     * getter therefore never returns a null reference, and callers cannot detect an unset path by
     * checking the result for null.
     */
    public String getOfflinePath() {
        return offlinePath + "";
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    /**
     * Uses the same null-to-text conversion as getOfflinePath, so an unset trackPath comes back as
     * the text null, not a null reference.
     */
    public String getTrackPath() {
        return trackPath +"";
    }

    public void setTrackPath(String trackPath) {
        this.trackPath = trackPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public NVKAlbum get_album() {
        return _album;
    }

    public void set_album(NVKAlbum _album) {
        this._album = _album;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDisk() {
        return disk;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public boolean isAudioBook() {
        return audioBook;
    }

    public void setAudioBook(boolean audioBook) {
        this.audioBook = audioBook;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(int playNumber) {
        this.playNumber = playNumber;
    }

    public String getAudiobook() {
        return audiobook;
    }

    public void setAudiobook(String audiobook) {
        this.audiobook = audiobook;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Joins artist display names in list order, putting " و " before the last name and " ، "
     * between earlier ones. For A, B, C: at i=0 the size-2 test fails and " ، " is added, at i=1
     * it matches and " و " is added, at i=2 nothing follows, giving A ، B و C. An empty list gives
     * the empty string, and _artists must be non-null since size() is called on it.
     */
    public String getArtistsString() {
        String s = "";
        for (int i = 0; i < _artists.size(); i++) {
            s += _artists.get(i).getDisplayName();
            if (i < _artists.size() - 1) {
                if (i == _artists.size() - 2)
                    s += " و ";
                else
                    s += " ، ";
            }
        }
        return s;
    }

}
