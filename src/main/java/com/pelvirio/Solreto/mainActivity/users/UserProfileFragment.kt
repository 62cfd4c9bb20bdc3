/*
 * Shows a user's profile: a header with image, display name, follower and following counts and a
 * follow button, then three horizontal lists of followed artists, created playlists and followed
 * playlists. The fragment is a passive view for an injected presenter. setUp attaches the
 * presenter, wires click listeners and list layout managers, then passes the known user or id to
 * presenter.initUser. The presenter then calls back the UserProfileView methods to fill views,
 * switch between progress, content and error layouts, and open dialogs or other fragments. Clicks
 * in the header and in list items go back to the presenter, and the adapters live only as long as
 * the current view.
 */
package com.pelvirio.Solreto.mainActivity.users

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.nvk.Solreto.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKUser
import com.pelvirio.Solreto.data.remote.api.ApiClient
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistsRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.mainActivity.callbacks.ScreenTag
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistsRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.utils.SessionData
import com.pelvirio.Solreto.utils.PermissionHelper
import com.pelvirio.Solreto.utils.Utils.AppUtils
import com.shamanland.fonticon.FontIconView

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

/**
 * Implements UserProfileView so the presenter can drive it, View.OnClickListener for its own
 * header views, and ScreenTag to report a fixed screen name.
 */
class UserProfileFragment : BaseFragmentDagger(), UserProfileView, View.OnClickListener, ScreenTag {
    companion object {
        /**
         * Request codes passed to activity.startActivityForResult in showImageSelectDialog. The
         * activity starts the request, so the result reaches the activity and not this fragment.
         * These are vars, so reassigning one changes the code used from then on.
         */
        var IMAGE_FROM_CAMERA = 150

        var IMAGE_FROM_GALLERY = 151
    }

    /**
     * Set through setUser. When non-null, showContentProgress keeps the header and shows the
     * partial progress overlay instead of the base full-screen progress.
     */
    private var user: NVKUser? = null
    /**
     * If this is still null when setUp runs, it falls back to the session's current user, so a
     * fragment created without setUser or setUserId shows the signed-in user's own profile.
     */
    private var userId: String? = null

    /**
     * Injected through the Dagger base class. It is attached in setUp and detached in
     * onDestroyView, so it only calls back while a view exists.
     */
    @Inject
    lateinit var presenter: UserView<UserProfileView>

    /**
     * A new ApiClient is built on every setUp, that is, once per created view.
     */
    private var client: ApiClient? = null

    /**
     * A null adapter means none has been built for the current view. Each init method returns
     * early when its adapter is non-null, so later data never replaces an existing adapter.
     */
    var userPlaylistsAdapter: PlaylistsRecyclerViewHorizontalAdapter? = null
    var userArtistsAdapter: ArtistsRecyclerViewHorizontalAdapter? = null
    var userFollowingPlaylistsAdapter: PlaylistsRecyclerViewHorizontalAdapter? = null

    override fun getScreenName(): String {
        return "UserProfile"
    }
    /**
     * The instance is retained across configuration changes, so user and userId survive a
     * rotation. Views are still recreated, which is why onDestroyView resets the adapters.
     */
    init {
        retainInstance = true
    }

    /**
     * Swaps the follow button for a header separator and shows the image upload button. Nothing in
     * this fragment makes the follow container visible again.
     */
    override fun disableFollowContainer() {
        requireView().findViewById<FrameLayout>(R.id.userFollowContainer).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.userHeaderSeparator).visibility = View.VISIBLE
        requireView().findViewById<FloatingActionButton>(R.id.userImageUploadButton).show()
    }

    /**
     * Undoes showFollowProgress. That method disables clicks so a second tap cannot send another
     * follow while one is pending, and this restores them along with the icon.
     */
    override fun dismissFollowProgress() {
        val followContainer = requireView().findViewById<FrameLayout>(R.id.userFollowContainer)
        followContainer.isClickable = true
        requireView().findViewById<LinearLayout>(R.id.userFollowProgressLayout).visibility = View.GONE
        requireView().findViewById<FontIconView>(R.id.userFollowIconTextView).visibility = View.VISIBLE
    }

    /**
     * Builds the image URL through AppUtils with the fixed type "user" and size "default".
     */
    override fun getUserImageURL(userId: String): String =
        AppUtils.getImageUrl(context, "user", userId, "default")

    /**
     * Runs the base hide first, then shows the content container and fades out the partial
     * progress overlay that showContentProgress faded in.
     */
    override fun hideContentProgress() {
        super.hideContentProgress()
        requireView().findViewById<LinearLayout>(R.id.userContentContainer).visibility = View.VISIBLE
        AppUtils.fadeOut(requireView().findViewById<FrameLayout>(R.id.userContentProgressLayoutContainer))
    }

    /**
     * Hides the empty-state text set by noArtistFollowed. Item clicks pass only the position, so
     * the presenter must index its own copy of the same list.
     */
    override fun initUserArtistsAdapter(artists: ArrayList<NVKArtist>) {
        if (userArtistsAdapter != null) return
        requireView().findViewById<TextView>(R.id.userArtistsEmptyTextView).visibility = View.GONE
        userArtistsAdapter = ArtistsRecyclerViewHorizontalAdapter(artists,
            object : ArtistsRecyclerViewHorizontalAdapter.ArtistViewHolder.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    presenter.onArtistClicked(position)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.userArtistsRecyclerView).apply {
            adapter = userArtistsAdapter
        }
    }

    /**
     * Same once-only pattern as initUserArtistsAdapter, but clicks go to
     * presenter.onFollowingPlaylistClicked.
     */
    override fun initUserFollowingPlaylistsAdapter(playlists: ArrayList<NVKPlaylist>) {
        if (userFollowingPlaylistsAdapter != null) return
        requireView().findViewById<TextView>(R.id.userFollowingPlaylistsEmptyTextView).visibility = View.GONE
        userFollowingPlaylistsAdapter = PlaylistsRecyclerViewHorizontalAdapter(playlists, object : PlaylistsRecyclerViewHorizontalAdapter.PlaylistViewHolder.PlaylistItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                presenter.onFollowingPlaylistClicked(position)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.userFollowingPlaylistsRecyclerView).apply {
            adapter = userFollowingPlaylistsAdapter
        }

    }

    /**
     * Same once-only pattern for the user's own playlists, and clicks go to
     * presenter.onItemClicked.
     */
    override fun initUserPlaylistsAdapter(playlists: ArrayList<NVKPlaylist>) {
        if (userPlaylistsAdapter != null) return
        requireView().findViewById<TextView>(R.id.userPlaylistsEmptyTextView).visibility = View.GONE
        userPlaylistsAdapter = PlaylistsRecyclerViewHorizontalAdapter(playlists, object : PlaylistsRecyclerViewHorizontalAdapter.PlaylistViewHolder.PlaylistItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                presenter.onItemClicked(position)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView).apply {
            adapter = userPlaylistsAdapter
        }
    }

    /**
     * Loads a circle-cropped bitmap into bitmapLoadingTarget instead of directly into the view, so
     * the bitmap is applied only if the fragment still has a view when it arrives.
     */
    override fun loadUserProfileImage(url: String?) {
        Glide.with(activity!!)
            .asBitmap()
            .load(url)
            .circleCrop()
            .placeholder(R.drawable.default_user_image)
            .error(R.drawable.default_user_image)
            .into(bitmapLoadingTarget)
    }

    /**
     * When isCurrentUser is true, a fixed literal replaces the name. Otherwise userName must be
     * non-null, or !! throws NullPointerException. The text is shown again here after an init
     * method hid it.
     */
    override fun noArtistFollowed(userName: String?, isCurrentUser: Boolean) {
        val username = if (isCurrentUser) "شما" else userName!!
        requireView().findViewById<TextView>(R.id.userArtistsEmptyTextView).also { textView ->
            textView.text = "هنوز هنرمندی توسط ${username} دنبال نمی شود."
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Same rule as noArtistFollowed: a literal for the current user, otherwise a non-null
     * userName, written into the playlists empty text.
     */
    override fun noPlaylistCreated(userName: String?, isCurrentUser: Boolean) {
        val username = if (isCurrentUser) "شما" else userName!!
        requireView().findViewById<TextView>(R.id.userPlaylistsEmptyTextView).also { textView ->
            textView.text = "هنوز لیستی توسط ${username} ساخته نشده است."
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Same rule, written into the followed-playlists empty text.
     */
    override fun noPlaylistFollowed(userName: String?, isCurrentUser: Boolean) {
        val username = if (isCurrentUser) "شما" else userName!!
        requireView().findViewById<TextView>(R.id.userFollowingPlaylistsEmptyTextView).also { textView ->
            textView.text = "هنوز لیستی توسط ${username} دنبال نمی شود."
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches by view id to the presenter. Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.userFollowContainer -> {
                presenter.onFollowClicked()
            }
            R.id.userFollowersContainer -> {
                presenter.onFollowersClicked()
            }
            R.id.userFollowingContainer -> {
                presenter.onFollowingClicked()
            }
            R.id.userImageView -> {
                presenter.onUserImageClicked()
            }
            // This button lives in the partial error layout that showLoadingError shows when
            // withError is true. It triggers the same refresh as pull-to-refresh.
            R.id.partialRetryButton -> {
                presenter.onRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the activity or other fragments, so only this one
        // item remains. Its id 0 is what onOptionsItemSelected matches.
        menu.clear()
        menu.add(0, 0, 0, "نمایش منو").apply {
            setIcon(R.drawable.ic_menu_white_24dp)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    /**
     * The presenter is detached before super so it stops reaching requireView on a dead view. The
     * adapters are nulled so the next view builds fresh ones; otherwise the early-return guards
     * would leave the new RecyclerViews without adapters.
     */
    override fun onDestroyView() {
        presenter.detachView()
        userArtistsAdapter = null
        userPlaylistsAdapter = null
        userFollowingPlaylistsAdapter = null
        super.onDestroyView()
    }

    fun onImageCropped(uri: Uri?) {
        TODO("not implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in setUp.
            android.R.id.home -> {
                activity!!.onBackPressed()
                return true
            }
            // The item added in onCreateOptionsMenu. The cast assumes the host is MainActivity.
            0 -> {
                (activity as MainActivity).toggleSlidingMenu()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setFollowersCount(text: String) {
        requireView().findViewById<TextView>(R.id.userFollowersTextView).text = text
    }

    override fun setFollowingCount(text: String) {
        requireView().findViewById<TextView>(R.id.userFollowingTextView).text = text
    }

    override fun setPremiumAppearanceForUser() {
        requireView().findViewById<CircleImageView>(R.id.userImageView).apply {
            // The dimension is a float, and toInt truncates it toward zero.
            borderWidth = getResourceDimension(R.dimen.premium_users_image_border_width).toInt()
            setBorderColor(resources.getColor(R.color.premium_image_border_color))
        }
        requireView().findViewById<ImageView>(R.id.userBackgroundImageView).setImageResource(R.drawable.pg_bg)
    }

    /**
     * Order matters here. The presenter is attached first, so view calls made during initUser
     * at the end find this fragment. The RecyclerViews get their layout managers before the
     * presenter can set adapters on them.
     */
    override fun setUp(view: View?) {
        // Attached before anything else so presenter calls made during setup already have a view
        // to act on.
        presenter.attachView(this)
        client = ApiClient(activity)
        val mainActivity = activity as AppCompatActivity
        //toolbar
        requireView().findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            mainActivity.setSupportActionBar(toolbar)
        }
        //ab
        mainActivity.supportActionBar?.also { ab ->
            ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            // setDisplayOptions(int) replaces every display flag with only HOME_AS_UP, so the
            // other flags, such as showing the title, are cleared before the up arrow is enabled.
            ab.setDisplayHomeAsUpEnabled(true)
        }
        // Only used when neither setUser nor setUserId ran before setup.
        if (userId == null) {
            val currentUser: NVKCurrentUser = SessionData.getInstance().currentUser
            userId = currentUser._id
        }
        //listeners
        requireView().findViewById<CircleImageView>(R.id.userImageView).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.userFollowersContainer).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.userFollowingContainer).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.userFollowContainer).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.partialRetryButton).setOnClickListener(this)

        // The font path comes from a string resource and is resolved against the app's assets.
        // context!! throws if the fragment is detached.
        val boldTypeface = Typeface.createFromAsset(context!!.assets, getString(R.string.defaultBoldFont))

        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).also { toolbar ->
            toolbar.setCollapsedTitleTypeface(boldTypeface)
            toolbar.setExpandedTitleTypeface(boldTypeface)
        }

        //artists
        requireView().findViewById<RecyclerView>(R.id.userArtistsRecyclerView).apply {
            // Nested scrolling is off, so scrolling inside these lists is not passed up to the
            // enclosing scroll parent. This block is repeated for all three lists.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
            // The third argument reverses the layout, so item 0 sits at the trailing end of the
            // horizontal list and later items extend back toward the start.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
        }
        //playlists
        requireView().findViewById<RecyclerView>(R.id.userPlaylistsRecyclerView).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)

        }
        //user following playlists
        requireView().findViewById<RecyclerView>(R.id.userFollowingPlaylistsRecyclerView).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)
        }

        // Pull-to-refresh from the base class goes to the same presenter.onRefresh as the retry
        // button.
        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                presenter.onRefresh()
            }
        })
        (activity as MainActivity).registerOnUserImageCroppedListener(this)
        (activity as MainActivity).setUserProfileImageUpdateListener(presenter)

        // Runs last, so the toolbar, listeners and layout managers are ready before the presenter
        // starts filling views and setting adapters.
        presenter.initUser(user, userId)
    }

    /**
     * Sets both fields. Call it before the view is set up, because setUp reads them only once.
     */
    fun setUser(user: NVKUser) {
        this.user = user
        userId = user._id
    }

    override fun setUserDisplayName(displayName: String) {
        requireView().findViewById<TextView>(R.id.userDisplayNameTextView).text = displayName
    }

    /**
     * Leaves user null, so loading shows the base full-screen progress rather than the partial
     * overlay.
     */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * With a known user, the header stays and only the content area is covered by the progress
     * overlay. super.showLoadingError(false, "") clears any base-level error. Without a user, the
     * base full-screen progress is used.
     */
    override fun showContentProgress() {
        if (user != null) {
            requireView().findViewById<LinearLayout>(R.id.userContentContainer).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.userContentProgress).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.partialLoadingErrorLayout).visibility = View.GONE

            AppUtils.fadeIn(requireView().findViewById<FrameLayout>(R.id.userContentProgressLayoutContainer))
            super.showLoadingError(false, "")
        } else {
            super.showContentProgress()
        }
    }

    override fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        // This guard stops the same dialog instance from being shown twice, which would throw.
        if (!dialogFragment.isAdded) {
            dialogFragment.show(activity!!.supportFragmentManager, tag)
        }
    }

    override fun showError(@StringRes messageId: Int) {
        Toast.makeText(activity, getString(messageId), Toast.LENGTH_LONG).show()
    }

    /**
     * Disables the follow container until dismissFollowProgress or updateFollowText runs.
     */
    override fun showFollowProgress() {
        val followContainer = requireView().findViewById<FrameLayout>(R.id.userFollowContainer)
        followContainer.isClickable = false
        requireView().findViewById<LinearLayout>(R.id.userFollowProgressLayout).visibility = View.VISIBLE
        requireView().findViewById<FontIconView>(R.id.userFollowIconTextView).visibility = View.GONE
    }

    override fun showImageSelectDialog() {
        // The index of each item is what `which` carries: 0 is camera and 1 is gallery.
        val items = arrayOf<CharSequence>("دوربین", "گالری")
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("انتخاب عکس")
        builder.setItems(items, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                if (which == 0) {
                    // The intent is built only when the helper returns true. Otherwise nothing
                    // else happens on this tap.
                    if (PermissionHelper.requestCameraPermission(activity, true)) {
                        val values = ContentValues()
                        // Inserts an empty MediaStore row to get a URI for the camera app to write
                        // into via EXTRA_OUTPUT. It is kept in SessionData because the activity
                        // that handles the result needs it to find the image.
                        val imageUri = activity!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        // store the uri for later access
                        SessionData.getInstance().setSharedUri(imageUri)
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        if (activity != null) {
                            // Started from the activity, so the request code comes back in the
                            // activity's onActivityResult.
                            activity!!.startActivityForResult(intent, IMAGE_FROM_CAMERA)
                        }
                    }
                }
                if (which == 1) {
                    if (PermissionHelper.requestStoragePermission(activity, true)) {
                        // ACTION_PICK over external images lets the user choose an existing photo,
                        // and the chosen URI comes back in the result's data.
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        if (activity != null) {
                            activity!!.startActivityForResult(intent, IMAGE_FROM_GALLERY)
                        }
                    }
                }
            }
        })
        builder.show()
    }

    override fun showLoadingError(@StringRes resId: Int, withError: Boolean) {
        // Resolves the resource and delegates to the String overload below.
        showLoadingError(getString(resId), withError)
    }

    /**
     * Navigation goes through MainActivity, and the cast fails with a different host.
     */
    override fun switchFragment(fragment: Fragment) {
        (activity as MainActivity).switchFragment(fragment)
    }

    override fun updateFollowText(isFollowing: Boolean, followersCount: Int) {
        // Called first so the follow button is clickable again before its text changes.
        dismissFollowProgress()
        if (isFollowing) {
            requireView().findViewById<FontIconView>(R.id.userFollowIconTextView).setText(R.string.icon_heart)
            requireView().findViewById<TextView>(R.id.userFollowTextView).setText(R.string.followed)
        } else {
            requireView().findViewById<FontIconView>(R.id.userFollowIconTextView).setText(R.string.icon_plus)
            requireView().findViewById<TextView>(R.id.userFollowTextView).setText(R.string.follow)
        }
        // Overwrites the followers count with the value passed in, so it must already include this
        // follow or unfollow.
        requireView().findViewById<TextView>(R.id.userFollowersTextView).text = followersCount.toString()
    }

    /**
     * withError true shows the partial error layout, with its retry button and message, inside the
     * content area. withError false passes the flag inverted: showLoadingError("x", false) calls
     * super.showLoadingError(true, "x").
     */
    fun showLoadingError(error: String, withError: Boolean) {
        if (withError) {
            requireView().findViewById<LinearLayout>(R.id.userContentContainer).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.userContentProgress).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.partialLoadingErrorLayout).let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.partialLoadingErrorTextView).let {
                it.text = error
            }

            AppUtils.fadeIn(requireView().findViewById<FrameLayout>(R.id.userContentProgressLayoutContainer))
            // Clears any base-level error so only the partial one is visible.
            super.showLoadingError(false, "")
        } else {
            super.showLoadingError(true, error)
        }
    }

    /**
     * Same overlay as showContentProgress() with a known user, but chosen by the flag. false does
     * not hide anything; it calls the base showContentProgress().
     */
    override fun showContentProgress(showProgress: Boolean) {
        if (showProgress) {
            requireView().findViewById<LinearLayout>(R.id.userContentContainer).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.userContentProgress).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.partialLoadingErrorLayout).visibility = View.GONE
            AppUtils.fadeIn(requireView().findViewById<FrameLayout>(R.id.userContentProgressLayoutContainer))
            super.showLoadingError(false, "")
        } else {
            super.showContentProgress()
        }
    }

    /**
     * A hand-written Glide target that writes the bitmap straight into the profile image.
     * Lifecycle and placeholder callbacks are left empty.
     */
    val bitmapLoadingTarget = object : Target<Bitmap> {
        override fun getRequest(): Request? {
            return null
        }

        override fun setRequest(request: Request?) {

        }

        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onDestroy() {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Looked up when the load finishes. If the fragment has no view by then, the bitmap is
            // dropped.
            val userItemView = view?.findViewById<CircleImageView>(R.id.userImageView)
            if (userItemView != null) {
                userItemView.setImageBitmap(resource)
            }
        }

        override fun onLoadStarted(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun getSize(cb: SizeReadyCallback) {
            // Reporting SIZE_ORIGINAL means Glide does not scale the image to a view size before
            // the circle crop.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }

        override fun removeCallback(cb: SizeReadyCallback) {
            
        }
    }
}
