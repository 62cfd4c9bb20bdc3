package com.pelvirio.Solreto;

/**
 * A presenter that is bound to a view of type T between attachView and detachView.
 */
public interface BasePresenter2<T> {
    void attachView(T view);

    void detachView();
}
