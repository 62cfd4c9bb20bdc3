/*
 * Holds a titled row of playlists together with a flag for whether the row is enabled; it has
 * plain fields with getters and setters and no logic.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKPlaylistsCustomRow {

    /**
     * Shared by reference, so a caller that changes the list from getBody changes this row's
     * contents.
     */
    private ArrayList<NVKPlaylist> body;
    private boolean enabled;
    private String title;

    public ArrayList<NVKPlaylist> getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBody(ArrayList<NVKPlaylist> body) {
        this.body = body;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
