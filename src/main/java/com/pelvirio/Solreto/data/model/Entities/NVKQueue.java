/*
 * Persists a playback queue in Realm: an ordered list of tracks, the index of the current track in
 * that list, and a last player position. The int key is the primary key, so a queue saved with the
 * same key addresses the same row. Each accessor goes through a realmGet$/realmSet$ method, so
 * Realm's proxy subclass can serve it from the database once the queue is managed.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pelvirio_Solreto_data_model_Entities_NVKQueueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NVKQueue extends RealmObject implements com_pelvirio_Solreto_data_model_Entities_NVKQueueRealmProxyInterface {

    /**
     * An int key that is never set stays 0, so every queue saved without setKey shares the key 0.
     */
    @PrimaryKey private int key;
    private RealmList<NVKTrack> _tracks;
    /**
     * Indexes into _tracks, but no bounds check is made here. Callers must keep it below the list
     * size; for five tracks the valid range is 0 to 4.
     */
    private int currentTrackQueueIndex;
    private int lastPlayerPosition;

    public NVKQueue() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCurrentTrackQueueIndex() {
        return realmGet$currentTrackQueueIndex();
    }

    public int getKey() {
        return realmGet$key();
    }

    public int getLastPlayerPosition() {
        return realmGet$lastPlayerPosition();
    }

    public RealmList<NVKTrack> get_tracks() {
        return realmGet$_tracks();
    }

    public void setCurrentTrackQueueIndex(int currentTrackQueueIndex) {
        realmSet$currentTrackQueueIndex(currentTrackQueueIndex);
    }

    public void setKey(int key) {
        realmSet$key(key);
    }

    public void setLastPlayerPosition(int lastPlayerPosition) {
        realmSet$lastPlayerPosition(lastPlayerPosition);
    }

    public void set_tracks(RealmList<NVKTrack> _tracks) {
        this.realmSet$_tracks(_tracks);
    }

    @Override
    public RealmList realmGet$_tracks() {
        return _tracks;
    }

    @Override
    public int realmGet$currentTrackQueueIndex() {
        return currentTrackQueueIndex;
    }

    @Override
    public int realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$lastPlayerPosition() {
        return lastPlayerPosition;
    }

    @Override
    public void realmSet$_tracks(RealmList value) {
        _tracks = value;
    }

    @Override
    public void realmSet$currentTrackQueueIndex(int value) {
        currentTrackQueueIndex = value;
    }

    @Override
    public void realmSet$key(int value) {
        key = value;
    }

    @Override
    public void realmSet$lastPlayerPosition(int value) {
        lastPlayerPosition = value;
    }
}
