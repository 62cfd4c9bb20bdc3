/*
 * Declares what a user profile screen does for its presenter: counts, name and image, follow state
 * and progress, the lists of created playlists, followed playlists and artists, their empty
 * states, and loading errors. Every member except getUserImageURL returns nothing, so the
 * presenter drives the screen by calling these commands.
 */
package com.pelvirio.Solreto.mainActivity.users

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist

interface UserProfileView : BaseView {

    fun setFollowingCount(followingCount: String)

    fun setFollowersCount(followersCount: String)

    /**
     * The one query here: the presenter asks the view for a user's image URL by id.
     */
    fun getUserImageURL(userId: String): String

    fun setUserDisplayName(username: String)

    fun loadUserProfileImage(imageURL: String?)

    fun setPremiumAppearanceForUser()

    fun showContentProgress(show: Boolean)

    fun showImageSelectDialog()

    fun switchFragment(listFragment: Fragment)

    fun showDialogFragment(newFragment: DialogFragment, playlistOptionsFragmentTag: String)

    fun noPlaylistCreated(message: String?, ownProfile: Boolean)

    fun noPlaylistFollowed(message: String?, ownProfile: Boolean)

    fun showFollowProgress()

    fun dismissFollowProgress()

    fun disableFollowContainer()

    fun updateFollowText(isUserInFollowers: Boolean, followTextResource: Int)

    fun initUserPlaylistsAdapter(userPlaylists: ArrayList<NVKPlaylist>)

    fun initUserFollowingPlaylistsAdapter(userFollowingPlaylists: ArrayList<NVKPlaylist>)

    fun initUserArtistsAdapter(userArtists: ArrayList<NVKArtist>)

    fun noArtistFollowed(message: String?, ownProfile: Boolean)

    fun showLoadingError(@StringRes message: Int, showAdditionalInfo: Boolean)

}
