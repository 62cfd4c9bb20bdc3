package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import com.pelvirio.Solreto.data.model.Entities.NVKArtist

/**
 * View of the device artists tab, fed by ArtistsPresenter.
 */
interface ArtistsView {
    fun setPresenter(presenter: ArtistsPresenter)
    /**
     * Called on the ui scheduler with the artists read from the repository.
     */
    fun showArtists(tracksUniqueArtists: List<NVKArtist>)
    fun showLoading(active: Boolean)
    fun showMessage(message: String)
}
