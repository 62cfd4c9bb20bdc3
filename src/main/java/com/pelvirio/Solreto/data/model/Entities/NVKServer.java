/*
 * Groups three lists of strings under app, backlog and stream as plain getter and setter pairs
 * with no checks. A list that was never set reads as null, and each getter returns the stored list
 * itself, so changes made through it show in this object.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKServer {

    private ArrayList<String> app;
    private ArrayList<String> backlog;
    private ArrayList<String> stream;

    public ArrayList<String> getApp() {
        return app;
    }

    public ArrayList<String> getBacklog() {
        return backlog;
    }

    public ArrayList<String> getStream() {
        return stream;
    }

    public void setApp(ArrayList<String> app) {
        this.app = app;
    }

    public void setBacklog(ArrayList<String> backlog) {
        this.backlog = backlog;
    }

    public void setStream(ArrayList<String> stream) {
        this.stream = stream;
    }
}
