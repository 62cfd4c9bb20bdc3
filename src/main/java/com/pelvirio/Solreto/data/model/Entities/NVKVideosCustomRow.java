/*
 * Groups a titled list of videos with an enabled flag in a plain object. It is not a RealmObject,
 * so it is never stored, and body stays null until setBody is called.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKVideosCustomRow {

    private boolean enabled;

    private String title;
    private ArrayList<NVKVideo> body;

    public ArrayList<NVKVideo> getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBody(ArrayList<NVKVideo> body) {
        this.body = body;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
