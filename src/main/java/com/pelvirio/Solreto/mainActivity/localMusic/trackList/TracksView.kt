package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import com.pelvirio.Solreto.data.model.Entities.NVKTrack

/**
 * View of the device tracks tab, fed by TracksPresenter.
 */
interface TracksView {
    /**
     * Called on the ui scheduler with the tracks read from the repository.
     */
    fun showTracks(tracks: List<NVKTrack>)
    fun showMessage(message: String)
}
