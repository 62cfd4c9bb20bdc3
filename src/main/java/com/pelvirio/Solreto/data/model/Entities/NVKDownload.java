/*
 * Describes one download job: a source url, a target fileName and path, a token, a
 * shouldBeArchived flag and the NVKTrack or NVKVideo it relates to. The fields are
 * package-private, so code in the same package can set them without the setters.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKDownload {

    String url;
    String fileName;
    String path;
    boolean shouldBeArchived;

    String token;


    /**
     * Both track and video are held, and nothing here enforces that only one of them is set.
     */
    NVKTrack track;
    NVKVideo video;

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public NVKTrack getTrack() {
        return track;
    }

    public String getUrl() {
        return url;
    }

    public NVKVideo getVideo() {
        return video;
    }

    public boolean isShouldBeArchived() {
        return shouldBeArchived;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShouldBeArchived(boolean shouldBeArchived) {
        this.shouldBeArchived = shouldBeArchived;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrack(NVKTrack track){
        this.track = track;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(NVKVideo video) {
        this.video = video;
    }
}
