/*
 * Lists the device's albums in a grid and opens a shared detail fragment when one is tapped. In
 * onViewCreated the fragment attaches itself to AlbumsPresenter, subscribes, and wires the
 * RecyclerView. It then asks for albums only if the storage-permission check passes. Results
 * return through showAlbums, and onDestroy unsubscribes the presenter.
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

import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter.AlbumsAdapter
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager
import com.pelvirio.Solreto.utils.PermissionHelper

import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_local_albums.*

class LocalAlbumsFragment : DaggerFragment(), AlbumsView {
    var tracksList: List<NVKTrack> = ArrayList()
    val Tag1 = "LocalMusicFragment"

    lateinit var mPresenter: AlbumsPresenter

    @Inject
    lateinit var albmAdapter: AlbumsAdapter

    @Inject
    lateinit var albumDetail: AlbumDetailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One albumDetail instance serves every tap, so setAlbum must run before switchFragment to
        // show the album just chosen. The cast throws if the host activity is not MainActivity.
        albmAdapter = AlbumsAdapter { selectedAlbum ->
            albumDetail.setAlbum(selectedAlbum)
            (activity as MainActivity).switchFragment(albumDetail)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_albums, container, false)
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
        // The view is attached and subscribed before loading starts, so albums delivered by
        // loadAlbums have a view to reach through showAlbums.
        mPresenter.takeView(this)

        mPresenter.subscribe()
        // Cell size comes from the small artwork dimension, converted to pixels.
        localAlbums.layoutManager = GridAutofitLayoutManager(activity, resources.getDimensionPixelSize(R.dimen.artwork_size_small), RecyclerView.VERTICAL, false)
        localAlbums.itemAnimator = DefaultItemAnimator()


        localAlbums.adapter = albmAdapter


        // Ask for permission to read external storage
        if (PermissionHelper.requestStoragePermission(activity, false) ) {

            // When the permission check returns false, no load is requested here.
            mPresenter.loadAlbums()
        }
    }

    override fun setPresenter(presenter: AlbumsPresenter) {
        TODO("not implemented")
    }


    // With an empty list, only the empty-state container changes and the adapter keeps its
    // previous items. Any non-empty list hides the container and goes to updateModel.
    override fun showAlbums(tracksUniqueAlbums: List<NVKAlbum>) {
        if (tracksUniqueAlbums.isEmpty()) {
            localAlbumsEmptyLayoutContainer.visibility = View.VISIBLE

        } else {
            localAlbumsEmptyLayoutContainer.visibility = View.GONE

            // Update the adapter
            albmAdapter.updateModel(tracksUniqueAlbums)
        }
    }

    override fun showLoading(active: Boolean) {
        TODO("not implemented")
    }


    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // When the fragment has no activity there is no Context for a toast, so the message is
    // dropped.
    override fun showMessage(message: String) {
        if (activity != null) {
            activity!!.toast(message)
        }

    }

}
