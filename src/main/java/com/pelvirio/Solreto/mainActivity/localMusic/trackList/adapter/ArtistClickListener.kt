/*
 * Passes a tap on an artist row to the itemClick callback, along with the artist this listener was
 * created for.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.view.View
import com.pelvirio.Solreto.data.model.Entities.NVKArtist

internal class ArtistClickListener(view: View, holder: ArtistsAdapter.MyViewHolder, val artist: NVKArtist, val itemClick: (NVKArtist) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemClick(artist)
    }

}
