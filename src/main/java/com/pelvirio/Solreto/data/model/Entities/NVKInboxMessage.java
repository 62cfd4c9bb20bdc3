/*
 * Holds one inbox message: title, body, image string, id and the actions attached to it.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKInboxMessage {
    /**
     * actions starts as an empty list, so getActions returns an empty list, not null, for a new
     * message. setActions can still replace it with null.
     */
    private ArrayList<NVKInboxMessageAction> actions = new ArrayList<>();
    private String body;
    private String img;
    private String title;
    private String _id;

    public ArrayList<NVKInboxMessageAction> getActions() {
        return this.actions;
    }

    public String getBody() {
        return this.body;
    }

    public String getImg() {
        return this.img;
    }

    public String getTitle() {
        return this.title;
    }

    public String get_id() {
        return this._id;
    }

    public void setActions(ArrayList<NVKInboxMessageAction> actions) {
        this.actions = actions;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
