package com.pelvirio.Solreto.mainActivity.users

import com.pelvirio.Solreto.base.MvpPresenter
import com.pelvirio.Solreto.data.model.Entities.NVKUser

/**
 * Presenter contract for a user profile screen, bound to a view type that must extend
 * UserProfileView.
 */
interface UserView<T> : MvpPresenter<T> , ContextAware  where T : UserProfileView {

    /**
     * Called with the loaded user together with the id it was requested for.
     */
    fun onUserLoaded(user: NVKUser?, userID: String?)

    fun onFollowClicked()

    fun onTabChanged(position: Int)

    fun onPageSelected(position: Int)

    fun onItemClicked(position: Int)

    fun onLoadMore()

    fun onRefresh()

    fun onBackPressed()

    fun onFollowersTabClicked()
}
