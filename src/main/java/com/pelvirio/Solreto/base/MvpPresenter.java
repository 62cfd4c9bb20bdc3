package com.pelvirio.Solreto.base;

/**
 * Contract for presenters tied to a view through attach and detach.
 */
public interface MvpPresenter<T extends BaseView> {

    void attachView(T mvpView);

    /**
     * Presenters without a countdown or pending requests keep these no-ops.
     */
    default void startCountDown() {
    }

    default void dispose() {
    }

    void detachView();
}
