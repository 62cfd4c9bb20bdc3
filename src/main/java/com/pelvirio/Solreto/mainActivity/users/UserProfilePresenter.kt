/*
 * Drives a user profile screen: it decides which user is shown, binds the header (name, avatar,
 * premium look, follow controls) and the sections (own playlists, followed artists, followed
 * playlists), and fetches the full user when the given object lacks those lists. initUser is the
 * entry point: it fixes userId, falling back to the session user, binds what is already known,
 * then calls loadUser. loadUser's success callback caches the user and rebinds through
 * refreshBindings. Click handlers open detail fragments from the cached user's lists by position,
 * and follow or unfollow changes the cached follower count only after the server answers.
 */
package com.pelvirio.Solreto.mainActivity.users

import android.content.Context
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.data.model.Entities.NVKImage
import com.pelvirio.Solreto.data.model.Entities.NVKUser
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.FollowUnfollowResponse
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment
import com.pelvirio.Solreto.mainActivity.gallery.ImageGalleryDialogFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment
import com.pelvirio.Solreto.utils.SessionData
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.functions.Consumer

class UserProfilePresenter<T : UserProfileView>(repository: UserRepository, schedulerProvider: SchedulerProvider)
    : BasePresenter<T>(repository, schedulerProvider), UserView<T> {

    /**
     * Cached profile data. initUser fills it only while it is null, so a user stored by a fetch is
     * not replaced by a later initUser argument.
     */
    private var user: NVKUser? = null
    /**
     * Compared with the session user's _id to tell the own profile from someone else's; initUser
     * makes it non-null before any fetch.
     */
    private var userId: String? = null

    override fun attachContext(context: Context) {
        if (SessionData.getInstance().currentUser != null && view != null) {
            // Seconds since the epoch, appended as a query parameter so the avatar URL differs
            // from earlier loads; two calls in the same second give the same URL.
            val refreshTS = (System.currentTimeMillis() / 1000).toString()

            view!!.loadUserProfileImage(view!!.getUserImageURL(SessionData.getInstance().currentUser!!._id!!) + "?ts=" + refreshTS)
        }
    }

    private fun loadUser() {
        // The flag tells the view whether cached content is already on screen while the spinner
        // shows.
        view!!.showContentProgress(user != null)
        if (view!!.isNetworkConnected()) {
            compositeDisposable.add(dataManager.fetchUser(userId!!).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(Consumer<NVKUser> {
                        // The user is stored before the attach check, so the cache is updated even
                        // if the view went away meanwhile.
                        setUser(it)
                        if (!isViewAttached) return@Consumer
                        view!!.hideContentProgress()
                        // Rebinds header and, because user is now set, the sections too.
                        refreshBindings(this)
                    }, Consumer<Throwable> {
                        handleError(it)
                        if (!isViewAttached) return@Consumer
                        // The second argument says whether stale content is still available to
                        // show under the error.
                        view!!.showLoadingError(R.string.default_error_msg, user != null)
                    }))
        } else {
            view!!.hideContentProgress()
            view!!.showLoadingError(R.string.no_network_found, user != null)
        }
    }

    private fun bindProfileHeader() {
        if (userId != null) {
            val userImageURL = view!!.getUserImageURL(userId!!)
            // Own profile: name, premium flag and avatar come from the session user, not the
            // fetched one, and the follow controls are disabled.
            if (userId == SessionData.getInstance().currentUser!!._id) { // its us
                if (SessionData.getInstance().currentUser!!.isPremium) view!!.setPremiumAppearanceForUser()
                val userImageURLRefresh: String

                // Only a real avatar gets the timestamp, e.g. "<url>?ts=1700000000"; without one
                // the plain URL is loaded.
                userImageURLRefresh = if (SessionData.getInstance().currentUser!!.hasAvatar()) {
                    userImageURL + "?ts=" + (System.currentTimeMillis() / 1000).toString()
                } else {
                    userImageURL
                }
                view!!.loadUserProfileImage(userImageURLRefresh)
                view!!.disableFollowContainer()
                view!!.setUserDisplayName(SessionData.getInstance().currentUser!!.displayName!!)
            } else {
                if (user != null) {
                    view!!.setUserDisplayName(user!!.displayName!!)
                    view!!.loadUserProfileImage(userImageURL)
                    if (user!!.isPremium) view!!.setPremiumAppearanceForUser()
                }
                // Runs even when no user is cached yet, so the avatar appears before the fetch
                // completes.
                view!!.loadUserProfileImage(userImageURL)

            }
        }
        // Sections need the full user; before the first fetch only the header is bound.
        if (user != null) {
            bindUserSections()
        }
    }

    /**
     * Precondition: user is non-null; every branch dereferences it with !!.
     */
    private fun bindUserSections() {
        if (user!!.following != null) {
            view!!.setFollowersCount(user!!.followersNum.toString())
            view!!.setFollowingCount(user!!.following!!.followingUsersNum.toString())
            // Receives both the follow state and the count so the view can render button and
            // number together.
            view!!.updateFollowText(user!!.isUserFollowing, user!!.followersNum)
        }

        // An empty list is treated like a missing one and shows the "no playlist" state.
        if (user!!._playlists != null && user!!._playlists!!.size > 0) {
            view!!.initUserPlaylistsAdapter(user!!._playlists!!)
        } else {
            view!!.noPlaylistCreated(user!!.displayName, userId == SessionData.getInstance().currentUser!!._id)
        }

        // If following or its _artists is null, only the followed-playlists empty state is shown
        // below and no artists call reaches the view.
        if (user != null) {
            if (user!!.following != null) {
                if (user!!.following!!._artists != null) {
                    if (user!!.following!!._artists != null && user!!.following!!._artists!!.size > 0) {
                        view!!.initUserArtistsAdapter(user!!.following!!._artists!!)
                    } else {
                        view!!.noArtistFollowed(user!!.displayName, userId == SessionData.getInstance().currentUser!!._id)
                    }


                    if (user!!.following!!._playlists != null && user!!.following!!._playlists!!.size > 0) {
                        view!!.initUserFollowingPlaylistsAdapter(user!!.following!!._playlists!!)
                    } else {
                        view!!.noPlaylistFollowed(user!!.displayName, userId == SessionData.getInstance().currentUser!!._id)
                    }

                    // Skips the fallback below, which is only for a user without following data.
                    return
                }
            }
        }
        view!!.noPlaylistFollowed(user!!.displayName, userId == SessionData.getInstance().currentUser!!._id)
    }

    override fun onFollowersClicked() {
        val userFollowFragment = UserFollowFragment()
        userFollowFragment.user = user
        // Tab index 1 opens the followers list; onFollowingClicked uses 0 for the following list.
        userFollowFragment.currentItem = 1
        view!!.switchFragment(userFollowFragment)
    }

    override fun onItemClicked(position: Int) {
        val playlistFragment = PlaylistDetailFragment()
        // Position indexes _playlists in the same order passed to initUserPlaylistsAdapter.
        playlistFragment.playlist = user!!._playlists!![position]
        view!!.switchFragment(playlistFragment)
    }

    override fun onArtistClicked(position: Int) {
        val playlistFragment = ArtistDetailFragment()
        playlistFragment.artist = user!!.following!!._artists!![position]
        view!!.switchFragment(playlistFragment)
    }

    override fun onFollowingPlaylistClicked(position: Int) {
        val playlistFragment = PlaylistDetailFragment()
        playlistFragment.playlist = user!!.following!!._playlists!![position]
        view!!.switchFragment(playlistFragment)
    }

    override fun onRefresh() {
        loadUser()
    }

    // Follows or unfollows the shown user and updates the local follower count on success
    override fun onFollowClicked() {
        // Progress is shown before the request and dismissed on both success and failure, unless
        // the view is detached.
        view!!.showFollowProgress()
        // The current flag picks the request; the flag itself flips only once the server answers
        // with success.
        if (!user!!.isUserFollowing) {
            compositeDisposable.add(dataManager.followUser(userId!!)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(Consumer<FollowUnfollowResponse> {
                        if (!isViewAttached) return@Consumer
                        view!!.dismissFollowProgress()
                        user!!.isUserFollowing = !user!!.isUserFollowing
                        // Local count update without refetching, e.g. 10 followers becomes 11 and
                        // the button switches to the following state.
                        user!!.followersNum = user!!.followersNum + 1
                        view!!.updateFollowText(user!!.isUserFollowing, user!!.followersNum)
                    }, Consumer<Throwable> {
                        handleError(it)
                        if (!isViewAttached) return@Consumer
                        view!!.dismissFollowProgress()
                    }))
        } else {
            compositeDisposable.add(dataManager.unfollowUser(userId!!)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(Consumer<FollowUnfollowResponse> {
                        if (!isViewAttached) return@Consumer
                        view!!.dismissFollowProgress()
                        user!!.isUserFollowing = !user!!.isUserFollowing
                        // Mirror of the follow case: 11 becomes 10 and the flag flips back.
                        user!!.followersNum = user!!.followersNum - 1
                        view!!.updateFollowText(user!!.isUserFollowing, user!!.followersNum)
                    }, Consumer<Throwable> {
                        handleError(it)
                        if (!isViewAttached) return@Consumer
                        view!!.dismissFollowProgress()
                    }))
        }


    }

    override fun onFollowingClicked() {
        val userFollowFragment = UserFollowFragment()
        userFollowFragment.user = user
        userFollowFragment.currentItem = 0
        view!!.switchFragment(userFollowFragment)
    }

    /**
     * Called by the view with an optional preloaded user and id; a null id means the session
     * user's own profile.
     */
    override fun initUser(user: NVKUser?, userId: String?) {
        this.userId = userId
        if (this.userId == null) {
            this.userId = SessionData.getInstance().currentUser!!._id
        }
        if (this.user == null) {
            this.user = user
        }
        bindProfileHeader()
        // No fetch needed when the given user already carries its playlists and followings
        if (this.user != null && this.user!!._playlists != null && this.user!!.following != null && this.user!!.following!!._artists != null && this.user!!.following!!._playlists != null) {
            return
        }
        loadUser()
    }

    override fun onUserImageClicked() {
        // Own profile opens the picker to change the avatar; for others a one-image gallery opens
        // at index 0, and only if they have an avatar.
        if (SessionData.getInstance().currentUser!!._id == userId) {
            view!!.showImageSelectDialog()
        } else {
            if (user!!.hasAvatar()) {
                val userImageURLRefresh = ArrayList<NVKImage>()
                val userImageURL = view!!.getUserImageURL(userId!!)
                userImageURLRefresh.add(NVKImage(userImageURL, ""))

                val headerImageFragment = ImageGalleryDialogFragment()
                headerImageFragment.updateData(userImageURLRefresh, 0)

                view!!.showDialogFragment(headerImageFragment, "imageGallery")
            }
        }
    }

    fun getUser(): NVKUser? {
        return user
    }

    fun setUser(user: NVKUser) {
        this.user = user
    }

    companion object {
        /**
         * A static entry point that binds the header and sections of the given presenter, used
         * from the fetch callback.
         */
        fun refreshBindings(presenter: UserProfilePresenter<*>) {
            // Binding the header also binds the sections once user is set, so this single call
            // refreshes the whole screen.
            presenter.bindProfileHeader()
        }
    }
}
