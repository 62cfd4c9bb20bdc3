package com.pelvirio.Solreto.introActivity;

import com.pelvirio.Solreto.BasePresenter2;

/**
 * Interface for presenter which listens to events from the User Interface.
 * <p>
 * When an event happen it is handled in the implements method.
 */
public interface IntroPresenter extends BasePresenter2<IntroView> {
    /**
     * currentPage is the pager index at the moment of the click.
     */
    void onNextClicked(int currentPage);

    void clearDisposables();

    void start();

}
