/*
 * Holds three lists of strings (stream, backlog and app) and is reached through the server field
 * of NVKReConfig. The explicit empty constructor leaves each list null until its setter runs, and
 * getters return the stored list itself.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKServer {
    private ArrayList<String> stream;
    private ArrayList<String> backlog;
    private ArrayList<String> app;

    public NVKServer() {
    }

    public ArrayList<String> getStream() {
        return stream;
    }

    public void setStream(ArrayList<String> stream) {
        this.stream = stream;
    }

    public ArrayList<String> getBacklog() {
        return backlog;
    }

    public void setBacklog(ArrayList<String> backlog) {
        this.backlog = backlog;
    }

    public ArrayList<String> getApp() {
        return app;
    }

    public void setApp(ArrayList<String> app) {
        this.app = app;
    }
}
