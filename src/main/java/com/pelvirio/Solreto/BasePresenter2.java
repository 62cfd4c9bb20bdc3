package com.pelvirio.Solreto;

/**
 * The four display states a view shows for data of type T.
 */
public interface BasePresenter2<T> {
    void showLoading();
    void showData(T data);

    void showError();

    void showEmpty();
}
