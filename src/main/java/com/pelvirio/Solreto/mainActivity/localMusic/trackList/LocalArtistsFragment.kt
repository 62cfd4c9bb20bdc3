/*
 * Shows the device's artists in a grid and opens an artist detail screen on tap. ArtistsPresenter
 * drives the data. onViewCreated attaches and subscribes the presenter, sets up the RecyclerView,
 * and requests artists only after the storage-permission check succeeds. showArtists then switches
 * between the empty-state container and the adapter, and onDestroy unsubscribes.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import app.nvk.Solreto.R

import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter.ArtistsAdapter
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager
import com.pelvirio.Solreto.utils.PermissionHelper

import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_local_artists.*

class LocalArtistsFragment : DaggerFragment(), ArtistsView {
    var tracksList: List<NVKTrack> = ArrayList()
    val Tag1 = "LocalMusicFragment"

    // Injected, and used from onViewCreated onward; onDestroy calls unsubscribe on it.
    @Inject
    lateinit var mPresenter: ArtistsPresenter

    @Inject
    lateinit var artistAdapter: ArtistsAdapter

    @Inject
    lateinit var artistsDetail: ArtistDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The click lambda reconfigures the single injected artistsDetail with setArtist before
        // MainActivity shows it. Reversing the order would display the previously selected artist.
        // The cast fails for any other host activity.
        artistAdapter = ArtistsAdapter { selectedArtist ->
            artistsDetail.setArtist(selectedArtist)
            (activity as MainActivity).switchFragment(artistsDetail)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_artists, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        mPresenter.unsubscribe()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // takeView and subscribe come first so that artists produced by loadArtists can be pushed
        // back through showArtists.
        mPresenter.takeView(this)

        mPresenter.subscribe()
        // The grid's cell size is a dimension resource read by its raw id, in pixels.
        localArtists.layoutManager = GridAutofitLayoutManager(activity, resources.getDimensionPixelSize(2131165267), RecyclerView.VERTICAL, false)
        localArtists.itemAnimator = DefaultItemAnimator()


        localArtists.adapter = artistAdapter


        // Ask for permission to read external storage
        if (PermissionHelper.requestStoragePermission(activity, false) ) {

            // Nothing is loaded here when the permission call returns false.
            mPresenter.loadArtists()
        }
    }

    override fun setPresenter(presenter: ArtistsPresenter) {
        TODO("not implemented")
    }


    // An empty result reveals the empty-state container but leaves the adapter's earlier artists
    // in place. A non-empty result hides the container and hands the list to updateModel.
    override fun showArtists(tracksUniqueArtists: List<NVKArtist>) {
        if (tracksUniqueArtists.isEmpty()) {
            localArtistsEmptyLayoutContainer.visibility = View.VISIBLE

        } else {
            localArtistsEmptyLayoutContainer.visibility = View.GONE

            // Update the adapter
            artistAdapter.updateModel(tracksUniqueArtists)
        }
    }

    override fun showLoading(active: Boolean) {
        TODO("not implemented")
    }


    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Skipped when the fragment is detached, because without an activity there is no Context to
    // show the toast on.
    override fun showMessage(message: String) {
        if (activity != null) {
            activity!!.toast(message)
        }

    }

}
