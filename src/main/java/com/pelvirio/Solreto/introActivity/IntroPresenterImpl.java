/*
 * Holds the attached IntroView and turns a next tap into either a page advance or the exit to the
 * initial screen.
 */
package com.pelvirio.Solreto.introActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import io.reactivex.disposables.Disposable;

/**
 * Listens to user actions from the UI ({@link IntroActivity}) and updates
 * the UI as required.
 */

public class IntroPresenterImpl implements IntroPresenter {
    private IntroView view;
    private Disposable disposable;

    IntroPresenterImpl(UserRepository dataManager) {

    }


    @Override
    public void onNextClicked(int currentPage) {
        // Page 1 is the last of the adapter's two pages: from page 0 this calls setPageItem(1),
        // and from page 1 it calls showInitialPage. The view must be attached, since it is null
        // after detachView.
        if (currentPage == 1)
            view.showInitialPage();
        else
            view.setPageItem(currentPage + 1);
    }

    @Override
    public void clearDisposables() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void attachView(IntroView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {

    }
}
