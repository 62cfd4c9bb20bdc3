/*
 * Opens the per-track options dialog through the holder that created this listener, instead of
 * calling the itemClick callback as TrackClickListener does.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.view.View
import com.pelvirio.Solreto.data.model.Entities.NVKTrack

internal class TrackMenuClickListener(view: View, holder: TracksAdapter.MyViewHolder, val track: NVKTrack,val itemClick: (NVKTrack,List<NVKTrack>) -> Unit,val trackList: List<NVKTrack>) : View.OnClickListener {

    /**
     * Holds the row's holder so the dialog is shown from that row's context.
     */
    val listerner = holder

    override fun onClick(v: View?) {
         listerner.showTrackExtraDialog(track)
    }

}
