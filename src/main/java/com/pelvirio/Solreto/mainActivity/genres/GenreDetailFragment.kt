/*
 * Shows the detail screen for one music genre. A presenter loads the data and calls back into this
 * fragment, as its GenreView, to fill a header image, a title and up to seven sections: top
 * tracks, latest singles, latest albums, latest videos, popular albums, popular playlists and
 * popular artists. The genre or its id is handed in through setGenre or setGenreId, and setUp
 * attaches this fragment to the presenter and passes both on. The presenter is asked to load the
 * genre when an enter animation finishes. Each section adapter is built at most once per view and
 * dropped in onDestroyView, which also detaches the presenter. Taps in the sections go back to the
 * presenter by position, while playback, screen changes and the side menu are handed to
 * MainActivity.
 */
package com.pelvirio.Solreto.mainActivity.genres

import android.animation.Animator
import android.animation.AnimatorInflater
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.nvk.Solreto.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKGenre
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.AlbumsRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistTopTracksRecyclerViewAdapter
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ArtistsRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistsRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideosRecyclerViewHorizontalAdapter
import com.pelvirio.Solreto.utils.Utils.AppUtils

/**
 * Acts as the passive view for GenrePresenter. It lays out widgets and forwards user actions,
 * while the presenter decides what to load and when each section is shown.
 */
class GenreDetailFragment : BaseFragmentDagger(), GenreView, View.OnClickListener {

    /**
     * Must be assigned before setUp, onResume, onDestroyView or any click runs. Reading a lateinit
     * property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: GenrePresenter<GenreView>

    /**
     * Id of the genre to show, set by either setter. setUp passes it to the presenter together
     * with genre, which stays null when only setGenreId was called.
     */
    private var genreId: String? = null
    private var genre: NVKGenre? = null
    /**
     * The section adapters also act as flags. Null means the section has not been built for the
     * current view. Each init method fills its adapter once, and onDestroyView resets all seven.
     */
    var topTracksRecyclerViewAdapter: ArtistTopTracksRecyclerViewAdapter? = null
    var latestSinglesAdapter: AlbumsRecyclerViewHorizontalAdapter? = null
    var latestVideosAdapter: VideosRecyclerViewHorizontalAdapter? = null
    var latestAlbumsAdapter: AlbumsRecyclerViewHorizontalAdapter? = null

    var popularAlbumsAdapter: AlbumsRecyclerViewHorizontalAdapter? = null

    var popularPlaylistsAdapter: PlaylistsRecyclerViewHorizontalAdapter? = null
    var popularArtistsAdapter: ArtistsRecyclerViewHorizontalAdapter? = null

    init {
        // Keeps this instance across configuration changes, so genre and genreId set before the
        // first view survive while the view and its adapters are rebuilt.
        retainInstance = true
    }


    /**
     * Loading starts here rather than in setUp: the presenter's loadGenre runs only after an
     * entering animation ends, so the sections fill after the transition. When nextAnim is 0 the
     * method returns null, no listener is added, and this method starts no load.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return if (nextAnim != 0) {
            val animator = AnimatorInflater.loadAnimator(activity, nextAnim)
            animator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Exit animations also end here. The enter check keeps them from loading the
                    // genre again.
                    if (enter) {
                        this@GenreDetailFragment.presenter.loadGenre()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }


                override fun onAnimationRepeat(animation: Animator) {


                }


            })
            animator
        } else {
            null
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first drops items that are already in the menu, so the toolbar shows only the
        // single item added below.
        menu.clear()

        // The item is given id 0, which is the value onOptionsItemSelected matches to toggle the
        // sliding menu.
        menu.add(0, 0, 0, "نمایش منو").setIcon(2131231186)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


    }

    /**
     * attachToRoot is false because the fragment container adds the returned view itself.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(2131493035, viewGroup, false)
    }

    /**
     * The adapters hold the old view's lists and listeners. Nulling them lets the init methods
     * build fresh ones for the next view of this retained instance. The presenter is detached
     * before super so it stops reaching a view that is going away.
     */
    override fun onDestroyView() {
        popularAlbumsAdapter = null
        latestSinglesAdapter = null
        latestVideosAdapter = null
        latestAlbumsAdapter = null
        popularArtistsAdapter = null
        popularPlaylistsAdapter = null
        topTracksRecyclerViewAdapter = null
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Id 0 is the item added in onCreateOptionsMenu. android.R.id.home is the up arrow enabled in
     * setUp and is handled like a back press. Both branches return true to mark the event as
     * consumed. The cast to MainActivity fails if another activity hosts this fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> {
                (activity as MainActivity).toggleSlidingMenu()
                return true
            }

            android.R.id.home -> {
                activity!!.onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every resume, including a return from another screen, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        presenter.startCountDown()
    }

    /**
     * The context title arrives as a string resource id and is resolved here, so MainActivity
     * receives plain text.
     */
    override fun playTracks(
            tracks: List<NVKTrack>,
            position: Int,
            shuffle: Boolean,
            contextPath: String,
            contextId: String,
            @StringRes contextTitleRes: Int
    ) {
        (activity as MainActivity).playTracks(
                tracks, position, shuffle, contextPath, contextId, getString(contextTitleRes)
        )
    }


    /**
     * The safe call does nothing when the top tracks section has not been built for this view.
     */
    override fun removeTrackFile(track: NVKTrack) {
        topTracksRecyclerViewAdapter?.removeTrackFile(track)
    }

    /**
     * Call this before the view is set up, because setUp passes both fields to
     * presenter.initGenre. The id is read from the genre itself, so the two fields cannot
     * disagree.
     */
    fun setGenre(genre: NVKGenre) {
        this.genre = genre
        this.genreId = genre.get_id()
    }

    fun setGenreId(genreId: String) {
        this.genreId = genreId
    }

    /**
     * The collapsing toolbar draws the title, so the title is set there rather than on the action
     * bar.
     */
    override fun setTitle(title: String) {
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = title
    }

    /**
     * The order matters here. The toolbar becomes the support action bar before its display
     * options change. Every list gets its layout before the presenter is attached. attachView runs
     * before initGenre, so the presenter already holds this view when it receives the genre and
     * id.
     */
    override fun setUp(view: View?) {
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayOptions(12)
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        // The same typeface is applied to the collapsed and expanded title states, so the font
        // does not change while the header scrolls.
        val typeface = Typeface.createFromAsset(activity!!.assets, getString(2131624186))
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(typeface)
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setExpandedTitleTypeface(typeface)
        // The lists sit inside an outer scrolling layout, so nested scrolling is off and each list
        // scrolls with the page. Fixed size lets RecyclerView skip re-measuring itself when items
        // change. Top tracks are laid out vertically.
        val genreTopTracksRecyclerView = requireView().findViewById<RecyclerView>(R.id.genreTopTracksRecyclerView)
        if (genreTopTracksRecyclerView != null) {
            genreTopTracksRecyclerView.setHasFixedSize(true)
            genreTopTracksRecyclerView.isNestedScrollingEnabled = false
            genreTopTracksRecyclerView.itemAnimator = DefaultItemAnimator()
            genreTopTracksRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        // The horizontal lists pass reverseLayout true, so each row is filled from its end. For
        // example, position 0 sits at the right edge in a left-to-right layout.
        val genreLatestSinglesRecyclerView = requireView().findViewById<RecyclerView>(R.id.genreLatestSinglesRecyclerView)
        if (genreLatestSinglesRecyclerView != null) {
            genreLatestSinglesRecyclerView.setHasFixedSize(true)
            genreLatestSinglesRecyclerView.isNestedScrollingEnabled = false
            genreLatestSinglesRecyclerView.itemAnimator = DefaultItemAnimator()
            genreLatestSinglesRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }
        val genreLatestAlbumsRecyclerView = requireView().findViewById<RecyclerView>(R.id.genreLatestAlbumsRecyclerView)
        if (genreLatestAlbumsRecyclerView != null) {
            genreLatestAlbumsRecyclerView.setHasFixedSize(true)
            genreLatestAlbumsRecyclerView.isNestedScrollingEnabled = false
            genreLatestAlbumsRecyclerView.itemAnimator = DefaultItemAnimator()
            genreLatestAlbumsRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }
        val genrePopularAlbumsRecyclerView = requireView().findViewById<RecyclerView>(R.id.genrePopularAlbumsRecyclerView)
        if (genrePopularAlbumsRecyclerView != null) {
            genrePopularAlbumsRecyclerView.setHasFixedSize(true)
            genrePopularAlbumsRecyclerView.isNestedScrollingEnabled = false
            genrePopularAlbumsRecyclerView.itemAnimator = DefaultItemAnimator()
            genrePopularAlbumsRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }
        val genreLatestVideosRecyclerView = requireView().findViewById<RecyclerView>(R.id.genreLatestVideosRecyclerView)
        if (genreLatestVideosRecyclerView != null) {
            genreLatestVideosRecyclerView.setHasFixedSize(true)
            genreLatestVideosRecyclerView.isNestedScrollingEnabled = false
            genreLatestVideosRecyclerView.itemAnimator = DefaultItemAnimator()
            genreLatestVideosRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }
        val genrePopularArtistsRecyclerView = requireView().findViewById<RecyclerView>(R.id.genrePopularArtistsRecyclerView)
        if (genrePopularArtistsRecyclerView != null) {
            genrePopularArtistsRecyclerView.setHasFixedSize(true)
            genrePopularArtistsRecyclerView.isNestedScrollingEnabled = false
            genrePopularArtistsRecyclerView.itemAnimator = DefaultItemAnimator()
            genrePopularArtistsRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }
        // Prepared like the other horizontal rows. It is the last list set up before the refresh
        // listener and the presenter are wired.
        val genrePopularPlaylistsRecyclerView = requireView().findViewById<RecyclerView>(R.id.genrePopularPlaylistsRecyclerView)

        if (genrePopularPlaylistsRecyclerView != null) {
            genrePopularPlaylistsRecyclerView.setHasFixedSize(true)
            genrePopularPlaylistsRecyclerView.isNestedScrollingEnabled = false
            genrePopularPlaylistsRecyclerView.itemAnimator = DefaultItemAnimator()
            genrePopularPlaylistsRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, true)
        }

        // Pull-to-refresh handled by the base fragment is forwarded to the presenter.
        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
        presenter.attachView(this)
        presenter.initGenre(this.genre, this.genreId)
    }


    /**
     * With visible true, the fragment shows its own spinner overlay, hides its error row and
     * clears the base fragment's error state, so only one indicator shows. With false, it defers
     * to the base showContentProgress without arguments.
     */
    override fun showContentProgress(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ProgressBar>(R.id.genreContentProgress).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.partialLoadingErrorLayout).visibility = View.GONE
            AppUtils.fadeIn(requireView().findViewById<FrameLayout>(R.id.genreContentProgressLayoutContainer))
            super.showLoadingError(false, "")
        } else {
            super.showContentProgress()
        }
    }

    /**
     * Uses the activity's fragment manager, so the dialog is not tied to this fragment's child
     * manager. The call throws if the fragment is detached, since activity is null then.
     */
    fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        dialogFragment.show(activity!!.supportFragmentManager, tag)
    }

    /**
     * Shown as a long toast, so the message does not depend on any section being built.
     */
    override fun showError(@StringRes errorMsgRes: Int) {
        Toast.makeText(activity, getString(errorMsgRes), Toast.LENGTH_LONG).show()
    }

    /**
     * Resolves the resource to text and forwards it to the string overload below.
     */
    override fun showLoadingError(@StringRes msgRes: Int, showProgress: Boolean) {
        showLoadingError(getString(msgRes), showProgress)

    }

    /**
     * showProgress picks where the error appears. With true, the message replaces the spinner in
     * this fragment's overlay and the base error is cleared; for example, ("x", true) hides the
     * spinner and shows "x" in the error row. With false, the message goes to the base fragment's
     * error display.
     */
    fun showLoadingError(error: String, showProgress: Boolean) {
        if (showProgress) {
            requireView().findViewById<ProgressBar>(R.id.genreContentProgress).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.partialLoadingErrorLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.partialLoadingErrorTextView).text = error
            AppUtils.fadeIn(requireView().findViewById<FrameLayout>(R.id.genreContentProgressLayoutContainer))
            super.showLoadingError(false, "")
        } else {
            super.showLoadingError(true, error)
        }

    }


    /**
     * Screen changes are delegated to MainActivity. The cast fails if a different activity hosts
     * this fragment.
     */
    override fun switchFragment(fragment: Fragment) {
        (activity as MainActivity).switchFragment(fragment)
    }

    /**
     * Forwards download state to the top tracks adapter. The call is ignored when that section is
     * not built.
     */
    override fun updateTrackDownloadProgress(track: NVKTrack, position: Int, downloadRunning: Boolean) {
        topTracksRecyclerViewAdapter?.updateDownloadProgress(track, position, downloadRunning)
    }

    /**
     * Runs the base progress handling first, then fades out the overlay that
     * showContentProgress(true) faded in.
     */
    override fun hideContentProgress() {
        super.hideContentProgress()
        AppUtils.fadeOut(requireView().findViewById<FrameLayout>(R.id.genreContentProgressLayoutContainer))
    }

    /**
     * Returns a fixed name that identifies this screen.
     */
    override fun getScreenName(): String {
        return "GenreDetail"
    }


    /**
     * url may be null. A null url or a failed load shows the same drawable that serves as the
     * placeholder.
     */
    override fun loadGenreImage(url: String?) {
        Glide.with(activity!!)
                .load(url).dontAnimate().placeholder(2131230905).error(2131230905)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(requireView().findViewById<ImageView>(R.id.genreImageView)!!
                )


    }

    /**
     * Runs only while the adapter is null, so a later call with a new list is ignored until
     * onDestroyView resets it. For example, two calls on one view keep the first list. The
     * container is made visible here, so the section appears only once data arrives for it.
     */
    override fun initTopTracksRecyclerViewAdapter(topTracks: ArrayList<NVKTrack>) {
        if (topTracksRecyclerViewAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genreTopTracksContainer).visibility = View.VISIBLE
            topTracksRecyclerViewAdapter = ArtistTopTracksRecyclerViewAdapter(topTracks, false, null, object : ArtistTopTracksRecyclerViewAdapter.ArtistTopTrackViewHolder.ItemClickListener {

                // A tap passes only the adapter position, and the presenter resolves which track
                // to play.
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    presenter.playTrack(adapterPosition)
                }


            }, true)

            // The show-all link hands off to the presenter's full top tracks list instead of
            // expanding this short list.
            requireView().findViewById<TextView>(R.id.showAllTopTracksTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter.openTopTracks()
                }


            })
            requireView().findViewById<RecyclerView>(R.id.genreTopTracksRecyclerView).adapter = topTracksRecyclerViewAdapter
        }

    }

    /**
     * Follows the same once-per-view rule as top tracks. Item taps report the position within the
     * latest singles list.
     */
    override fun initLatestSinglesAdapter(latestSingles: ArrayList<NVKAlbum>) {
        if (latestSinglesAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genreLatestSinglesContainer).visibility = View.VISIBLE
            latestSinglesAdapter = AlbumsRecyclerViewHorizontalAdapter(latestSingles, object : AlbumsRecyclerViewHorizontalAdapter.AlbumViewHolder.AlbumClickListener {
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    presenter.openLatestSingle(adapterPosition)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genreLatestSinglesRecyclerView).adapter = latestSinglesAdapter
            requireView().findViewById<TextView>(R.id.showAllLatestSinglesTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each show-all link on an album section opens its own list: latest singles,
                    // latest albums or popular albums.
                    presenter.openLatestSinglesList()
                }
            })
        }

    }

    /**
     * Follows the same once-per-view rule. Taps and the show-all link both go to the presenter's
     * latest album handlers.
     */
    override fun initLatestAlbumsAdapter(latestAlbums: ArrayList<NVKAlbum>) {
        if (latestAlbumsAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genreLatestAlbumsContainer).visibility = View.VISIBLE
            latestAlbumsAdapter = AlbumsRecyclerViewHorizontalAdapter(latestAlbums, object : AlbumsRecyclerViewHorizontalAdapter.AlbumViewHolder.AlbumClickListener {
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    presenter.openLatestAlbum(adapterPosition)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genreLatestAlbumsRecyclerView).adapter = latestAlbumsAdapter
            requireView().findViewById<TextView>(R.id.showAllLatestAlbumsTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.openLatestAlbumsList()
                }
            })
        }
    }

    /**
     * Follows the same once-per-view rule. An item tap passes its position to openLatestVideo.
     */
    override fun initLatestVideosAdapter(latestVideos: ArrayList<NVKVideo>) {
        if (latestVideosAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genreLatestVideosContainer).visibility = View.VISIBLE
            latestVideosAdapter = VideosRecyclerViewHorizontalAdapter(latestVideos, object : VideosRecyclerViewHorizontalAdapter.VideoViewHolder.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int) {
                    presenter.openLatestVideo(position)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genreLatestVideosRecyclerView)!!.adapter = latestVideosAdapter
            requireView().findViewById<TextView>(R.id.showAllLatestVideosTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onStop()
                }
            })
        }
    }

    /**
     * Follows the same once-per-view rule. Taps are resolved against the popular albums list.
     */
    override fun initPopularAlbumsAdapter(popularAlbums: ArrayList<NVKAlbum>) {
        if (popularAlbumsAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genrePopularAlbumsContainer).visibility = View.VISIBLE
            popularAlbumsAdapter = AlbumsRecyclerViewHorizontalAdapter(popularAlbums, object : AlbumsRecyclerViewHorizontalAdapter.AlbumViewHolder.AlbumClickListener {
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    presenter.openPopularAlbum(adapterPosition)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genrePopularAlbumsRecyclerView)!!.adapter = popularAlbumsAdapter
            requireView().findViewById<TextView>(R.id.showAllPopularAlbumsTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.openPopularAlbumsList()
                }
            })
        }
    }


    /**
     * Follows the same once-per-view rule. Item taps open one playlist by position, and the
     * show-all link calls openPlaylists.
     */
    override fun initPopularPlaylistsAdapter(popularPlaylists: ArrayList<NVKPlaylist>) {

        if (popularPlaylistsAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genrePopularPlaylistsContainer).visibility = View.VISIBLE
            popularPlaylistsAdapter = PlaylistsRecyclerViewHorizontalAdapter(popularPlaylists, object : PlaylistsRecyclerViewHorizontalAdapter.PlaylistViewHolder.PlaylistItemClickListener {
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    this@GenreDetailFragment.presenter.openPopularPlaylist(adapterPosition)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genrePopularPlaylistsRecyclerView).adapter = popularPlaylistsAdapter
            requireView().findViewById<TextView>(R.id.showAllPopularPlaylistsTextView).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    presenter.openPlaylists()
                }
            })
        }
    }

    /**
     * The popular artists section has no show-all link, so only item taps are wired to the
     * presenter.
     */
    override fun initPopularArtistsRecyclerViewAdapter(popularArtists: ArrayList<NVKArtist>) {
        if (popularArtistsAdapter == null) {
            requireView().findViewById<LinearLayout>(R.id.genrePopularArtistsContainer).visibility = View.VISIBLE
            popularArtistsAdapter = ArtistsRecyclerViewHorizontalAdapter(popularArtists, object : ArtistsRecyclerViewHorizontalAdapter.ArtistViewHolder.ItemClickListener {
                override fun onItemClick(itemView: View, adapterPosition: Int) {
                    presenter.openPopularArtist(adapterPosition)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.genrePopularArtistsRecyclerView).adapter = popularArtistsAdapter
        }
    }


    /**
     * Builds the image address through AppUtils, using the given id with the fixed arguments
     * "genre" and "default".
     */
    override fun getImageURL(genreId: String): String {
        return AppUtils.getImageUrl(
                activity, "genre", genreId, "default")
    }

}
