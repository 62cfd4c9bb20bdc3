/*
 * Reports a tap on a track row by handing both the tapped track and the list it was bound with to
 * the callback.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.view.View
import com.pelvirio.Solreto.data.model.Entities.NVKTrack

internal class TrackClickListener(view: View, holder: TracksAdapter.MyViewHolder, val track: NVKTrack,val itemClick: (NVKTrack,List<NVKTrack>) -> Unit,val trackList: List<NVKTrack>) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemClick(track,trackList)
    }

}
