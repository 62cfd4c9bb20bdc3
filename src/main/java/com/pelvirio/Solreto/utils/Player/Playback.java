/*
 * Contract for an engine that plays one queue item at a time and reports back through a single
 * registered PlaybackCallback: completion, index changes, state changes and error text. State is
 * given as an int and position as a long.
 */
package com.pelvirio.Solreto.utils.Player;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Abstraction of a playback engine.
 */
public interface Playback {

    interface PlaybackCallback {
        void onCompletion();
        void onIndexChanged(int newIndex);

        void onStateChanged(int newState);

        void onError(String error);
    }

    boolean isPrepared();
    void release();
    void setShuffleEnabled(boolean enabled);
    void playItem(MediaSessionCompat.QueueItem currentItem, int item, int position, boolean playNow, boolean play);
    String getMediaId();
    long getPosition();
    void setCallback(PlaybackCallback callback);
    int getState();
    void seekTo(long position);
    boolean isPlaying();
    void pause();

}
