package com.pelvirio.Solreto.mainActivity.playlists;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide holder of one subject through which the chosen playlist genre title is published
 * to the playlist list tabs.
 */
public class PlaylistRelay {

    private static PlaylistRelay instance;
    private final PublishSubject<String> genreSubject;

    private PlaylistRelay() {
        genreSubject = PublishSubject.create();
    }

    /**
     * Synchronized so two threads calling first cannot build two relays with separate subjects.
     */
    public static synchronized PlaylistRelay getInstance() {
        if (instance == null) {
            instance = new PlaylistRelay();
        }
        return instance;
    }

    public void publish(String genre) {
        // Delivered on the calling thread, and only to observers subscribed at that moment.
        genreSubject.onNext(genre);
    }

    /**
     * Only genres published after subscribing are delivered.
     */
    public Observable<String> observe() {
        return genreSubject;
    }
}
