package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import app.nvk.Solreto.R

import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter.TracksAdapter
import com.pelvirio.Solreto.utils.PermissionHelper

import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_local_tracks.*

/**
 * Tracks tab of the device music screen: lists every local track; a tap plays the list from that
 * track and the plus button opens the track options.
 */
class LocalTracksFragment : DaggerFragment(), TracksView {

    @Inject
    lateinit var mPresenter: TracksPresenter

    // The whole list goes to the player. Playback starts at the first index equal to the tapped
    // track, so with duplicates the earlier copy wins.
    private val tracksAdapter = TracksAdapter { selectedTrack, tracks ->
        (activity as MainActivity).playTracks(tracks, tracks.indexOf(selectedTrack), false, "local", "tracks", getString(R.string.local_music))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_tracks, container, false)
    }

    override fun onDestroy() {
        // Cancels pending loads and releases this view before the fragment goes.
        mPresenter.unsubscribe()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is handed over before subscribe and load, so the first result has a view to
        // reach.
        mPresenter.takeView(this)
        mPresenter.subscribe()
        localTracks.layoutManager = LinearLayoutManager(activity)
        localTracks.itemAnimator = DefaultItemAnimator()
        localTracks.adapter = tracksAdapter

        // Tracks load only when storage can already be read; the host asks for the permission.
        if (PermissionHelper.requestStoragePermission(activity, false)) {
            mPresenter.loadTracks()
        }
    }

    override fun showTracks(tracks: List<NVKTrack>) {
        // The empty-state layout shows only for an empty list and hides as soon as any track is
        // present.
        localTracksEmptyLayoutContainer.visibility = if (tracks.isEmpty()) View.VISIBLE else View.GONE
        tracksAdapter.updateModel(tracks)
    }

    override fun showMessage(message: String) {
        // A message that arrives after the fragment detaches is dropped, since a toast needs a
        // context.
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }
}
