/*
 * Row model with a title, an enabled flag that defaults to false and a list of albums as its body.
 * body is stored and returned as the same reference and is null until set.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKAlbumsCustomRow {

    private ArrayList<NVKAlbum> body;
    private boolean enabled;
    private String title;

    public ArrayList<NVKAlbum> getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBody(ArrayList<NVKAlbum> body) {
        this.body = body;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
