/*
 * Passes a tap on an album row to the itemClick callback, along with the album this listener was
 * created for.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.view.View
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

internal class AlbumClickListener(view: View, holder: AlbumsAdapter.MyViewHolder, val album: NVKAlbum, val itemClick: (NVKAlbum) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemClick(album)
    }

}
