/*
 * Base presenter that holds the repository and scheduler provider for its whole life. Its view and
 * CompositeDisposable live only from attachView to detachView.
 */
package com.pelvirio.Solreto.base;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<T extends BaseView> implements MvpPresenter<T> {

    private final UserRepository dataManager;
    private final SchedulerProvider schedulerProvider;
    private T view;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(UserRepository dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void attachView(T view) {
        // A new container on each attach, because the one disposed in detachView can't take new
        // subscriptions.
        compositeDisposable = new CompositeDisposable();
        this.view = view;
    }

    public CompositeDisposable getCompositeDisposable() {
        // Null before attachView and after detachView.
        return compositeDisposable;
    }

    public UserRepository getDataManager() {
        return dataManager;
    }

    public T getView() {
        return view;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView() {
        view = null;
        // Cancels every subscription added while attached; detachView without an earlier
        // attachView throws a NullPointerException here.
        compositeDisposable.dispose();
        compositeDisposable = null;
    }

    public void handleError(Throwable error) {
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.takeView(MvpView) before requesting data to the Presenter");
        }
    }

}
