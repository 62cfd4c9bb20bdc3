/*
 * Process-wide holder of one PublishSubject that relays NVKFilter values from publishFilter() to
 * every current subscriber of filterObservable(). As a PublishSubject it replays nothing, so a
 * subscriber sees only filters published after it subscribed. getInstance() creates the shared
 * store lazily under the class lock.
 */
package com.pelvirio.Solreto.mainActivity.albums;

import com.pelvirio.Solreto.data.model.Entities.NVKFilter;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class FilterStore {

    private static FilterStore instance;
    private PublishSubject<NVKFilter> filterSubject;


    private FilterStore(){
        filterSubject = PublishSubject.create();
    }

    public static synchronized FilterStore getInstance(){
        if (instance == null){
            instance = new FilterStore();
        }
        return instance;
    }

    /**
     * The next getInstance() then builds a fresh store with a new subject, and subscribers of the
     * old subject get nothing further from it.
     */
    public void reset() {
        instance = null;
        filterSubject = null;
    }

    public void publishFilter(NVKFilter filter){
        filterSubject.onNext(filter);
    }

    public Observable<NVKFilter> filterObservable(){
        return filterSubject;
    }
}
