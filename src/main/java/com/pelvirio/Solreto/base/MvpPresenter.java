package com.pelvirio.Solreto.base;

/**
 * Contract for presenters tied to a view through attach and detach.
 */
public interface MvpPresenter<T extends BaseView> {

    void attachView(T mvpView);

    void startCountDown();

    void dispose();

    void detachView();
}
