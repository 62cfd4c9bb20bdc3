/*
 * Screen callbacks the intro presenter uses: select a page, or leave for the initial screen.
 */
package com.pelvirio.Solreto.introActivity;

import com.pelvirio.Solreto.LoadingView;

public interface IntroView extends LoadingView<IntroPresenter> {

    void setPageItem(int page);

    void showInitialPage();
}
