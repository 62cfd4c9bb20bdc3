/*
 * Fills a RecyclerView with track rows showing artwork, a formatted duration, the title and an
 * artists-plus-album line. updateModel replaces the whole list and redraws it. Each bind passes
 * the row's track and the full current list to MyViewHolder, which sets up two listeners per row.
 * Tapping the row calls the adapter's callback with the track and that list. Tapping the plus
 * button opens a TrackExtraDialogFragment for the track through showTrackExtraDialog.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.nvk.Solreto.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment
import com.pelvirio.Solreto.utils.Utils.AppUtils
import kotlinx.android.synthetic.main.track_row.view.*

class TracksAdapter(private val itemClick: (NVKTrack,List<NVKTrack>) -> Unit) : RecyclerView.Adapter<TracksAdapter.MyViewHolder>() {


    var items: List<NVKTrack> = arrayListOf()


    override fun getItemCount(): Int {
        return items.size
    }

    // Replaces the list reference and rebinds every row, so every listener then gets the new list.
    fun updateModel(itemList: List<NVKTrack>) {
        items = itemList
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Passes the whole items list rather than one entry, so the row's callback receives the
        // list that was current when the row was bound.
        holder.bind(items[position],items,itemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.track_row, parent, false)
        )
    }

    class MyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {


        fun bind(track: NVKTrack, trackList: List<NVKTrack>,itemClick:(NVKTrack,List<NVKTrack>) -> Unit) {
            Glide.with(containerView.context)
                .load(Uri.parse(track.localImageUrl)).dontAnimate()
                .placeholder(R.drawable.ic_image_default).error(R.drawable.ic_image_default).transition(DrawableTransitionOptions.withCrossFade()).into(
                    containerView.trackImageView
                )
            containerView.durationTextView.text = AppUtils.formatDuration(track.duration)
            containerView.titleTextView.text = track.title
            // Builds the artists string plus two spaces, a dash and the album title, so artists
            // "A, B" on album "X" read "A, B  - X".
            containerView.artistsTextView.text = track.artistsString + "  - ${track._album.title}"


            // Set again on each bind, so a recycled row reports its current track and list.
            containerView.setOnClickListener(TrackClickListener(containerView,this,track,itemClick,trackList))

            // The plus button has its own listener, so a tap on it opens the dialog and is not
            // passed on to the row's click listener.
            containerView.plusTextView.setOnClickListener(
                TrackMenuClickListener(containerView, this, track, itemClick, trackList)
            )


        }

        internal fun showTrackExtraDialog(track: NVKTrack) {
            val recordAddDialogFragment = TrackExtraDialogFragment()
            // The track is handed over before show, so the dialog already has it when it is
            // displayed.
            recordAddDialogFragment.updateData(
                track
            )
            // Requires the row's context to be a FragmentActivity, because the cast throws
            // otherwise. The dialog is added under the tag "trackPlus".
            recordAddDialogFragment.show(
                (containerView.context as FragmentActivity).supportFragmentManager,
                "trackPlus"
            )
        }
    }
}
