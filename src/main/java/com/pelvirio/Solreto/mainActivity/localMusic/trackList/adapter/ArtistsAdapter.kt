/*
 * Fills a RecyclerView with artist rows showing a circular image, an artist line and a track
 * count. updateModel replaces the list and redraws every row. Each bind reads its display values
 * from the artist's first album and that album's first track. It then attaches an
 * ArtistClickListener, so a tap hands that artist to the adapter's callback.
 */
package com.pelvirio.Solreto.mainActivity.localMusic.trackList.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.nvk.Solreto.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import kotlinx.android.synthetic.main.artist_row.view.*

class ArtistsAdapter(private val itemClick: (NVKArtist ) -> Unit) : RecyclerView.Adapter<ArtistsAdapter.MyViewHolder>() {


    var items: List<NVKArtist> = arrayListOf()


    override fun getItemCount(): Int {
        return items.size
    }

    // Stores the given list reference and redraws every row, so a new list shows up only through
    // this call.
    fun updateModel(itemList: List<NVKArtist>) {
        items = itemList
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(items[position], itemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.artist_row, parent, false))
    }

    class MyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {


        fun bind(album: NVKArtist, itemClick: (NVKArtist) -> Unit) {
            // Needs at least one album whose first track entry exists, because the circular image
            // and the artist text come from that track.
            Glide.with(containerView.context).load(Uri.parse(album._albums[0]._tracks[0]?.localImageUrl)).dontAnimate().circleCrop()
                .placeholder(R.drawable.ic_image_default_circle).error(R.drawable.ic_image_default_circle).transition(DrawableTransitionOptions.withCrossFade()).into(containerView.albumImageView)
            containerView.albumArtistsTextView.text = album._albums[0]._tracks[0]?.artistsString

            // The number is the size of _topTracks, placed before a fixed label, so 12 top tracks
            // shows as "12" followed by the label.
            containerView.albumTracksCountTextView.text = "${album._topTracks.size}آهنگ "


            // Replaced on every bind, so a recycled row view reports the artist it now shows.
            containerView.setOnClickListener(ArtistClickListener(containerView, this, album, itemClick))


        }

    }
}
