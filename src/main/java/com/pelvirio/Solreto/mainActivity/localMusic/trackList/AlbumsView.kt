package com.pelvirio.Solreto.mainActivity.localMusic.trackList

import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

/**
 * View of the device albums tab, fed by AlbumsPresenter.
 */
interface AlbumsView {
    fun setPresenter(presenter: AlbumsPresenter)
    /**
     * Called with the albums the presenter read for this tab.
     */
    fun showAlbums(tracksUniqueAlbums: List<NVKAlbum>)
    fun showLoading(active: Boolean)
    fun showMessage(message: String)
}
