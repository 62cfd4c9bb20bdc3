package com.pelvirio.Solreto.mainActivity.users

import com.pelvirio.Solreto.base.MvpPresenter
import com.pelvirio.Solreto.data.model.Entities.NVKUser

/**
 * Presenter contract for a user profile screen, bound to a view type that must extend
 * UserProfileView.
 */
interface UserView<T> : MvpPresenter<T> , ContextAware  where T : UserProfileView {

    /**
     * Called from the view's set-up with the user given to the screen, or null when only its id
     * was given, together with that id.
     */
    fun initUser(user: NVKUser?, userID: String?)

    fun onFollowingClicked()

    fun onArtistClicked(position: Int)

    fun onFollowingPlaylistClicked(position: Int)

    fun onItemClicked(position: Int)

    fun onFollowersClicked()

    fun onRefresh()

    fun onUserImageClicked()

    fun onFollowClicked()
}
