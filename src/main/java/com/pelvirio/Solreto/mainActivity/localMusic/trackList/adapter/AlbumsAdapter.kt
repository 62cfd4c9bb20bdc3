/*
 * Fills a RecyclerView with album rows, each showing an image, the album title and an artist line.
 * The caller replaces the whole list through updateModel, which triggers a full rebind.
 * onBindViewHolder then hands each album and the adapter's click callback to MyViewHolder.bind.
 * bind attaches a fresh AlbumClickListener, so a tap reports the album of that row.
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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import kotlinx.android.synthetic.main.album_row.view.*

class AlbumsAdapter(private val itemClick: (NVKAlbum ) -> Unit) : RecyclerView.Adapter<AlbumsAdapter.MyViewHolder>() {


    var items: List<NVKAlbum> = arrayListOf()


    override fun getItemCount(): Int {
        return items.size
    }

    // Keeps the caller's list reference as given and redraws every row, with no diffing of old
    // against new items.
    fun updateModel(itemList: List<NVKAlbum>) {
        items = itemList
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(items[position],items,itemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.album_row, parent, false)
        )
    }

    class MyViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {


        fun bind(album: NVKAlbum, trackList: List<NVKAlbum>, itemClick:(NVKAlbum) -> Unit) {
            // Expects _tracks to have at least one entry, because both the image and the artist
            // line are taken from the first track.
            Glide.with(containerView.context)
                .load(Uri.parse(album._tracks[0]?.localImageUrl)).dontAnimate()
                .placeholder(R.drawable.ic_image_default).error(R.drawable.ic_image_default).transition(DrawableTransitionOptions.withCrossFade()).into(
                    containerView.albumImageView
                )
            containerView.albumTitleTextView.text = album.title
            containerView.albumArtistsTextView.text = album._tracks[0]?.artistsString


            // A new listener is set on every bind, because a recycled row view would otherwise
            // still report the album it showed before.
            containerView.setOnClickListener(AlbumClickListener(containerView,this,album,itemClick))


        }

    }
}
