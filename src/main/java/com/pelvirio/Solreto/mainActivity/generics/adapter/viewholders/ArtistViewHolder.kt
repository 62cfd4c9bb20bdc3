/*
 * Fills one artist row of a list with a remote image, the display name and a follower count, and
 * sends taps to an ArtistClickListener. bind first runs the base class bind, then loads the image
 * and sets the texts. clear empties the views, and setOnClickListener swaps the single listener.
 */
package com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.utils.Utils.AppUtils

class ArtistViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var listener: ArtistClickListener? = null
    var artistImageView: ImageView
    var artistNameTextView: TextView
    var artistFollowersTextView: TextView

    interface ArtistClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }

    init {
        artistImageView = itemView.findViewById(R.id.artistImageView)
        artistNameTextView = itemView.findViewById(R.id.artistNameTextView)
        artistFollowersTextView = itemView.findViewById(R.id.artistFollowersTextView)
    }

    fun bind(artist: NVKArtist, position: Int) {
        super.bind(artist, position)

        val imageUrl = AppUtils.buildImageUrl(
            itemView.getContext(),
            "artist",
            artist._id,
            "200"
        )

        // No cached file is checked here, so the image always comes from the remote URL, with
        // default artist art shown while loading and on failure.
        Glide.with(itemView.context.applicationContext).load(imageUrl).placeholder(R.drawable.default_artist_art)
            .error(R.drawable.default_artist_art)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(artistImageView)


        val artistName = artist.displayName
        // The follower count is followed by a fixed label, so a count of 1200 shows as "1200" and
        // then the label.
        val followers =
            artist.followersNum.toString() + " دنبال کننده "

        artistNameTextView.text = artistName
        artistFollowersTextView.text = followers

        itemView.setOnClickListener {
            // This reports currentPosition from BaseViewHolder at tap time, not the position
            // argument of bind.
            listener?.onItemClick(currentPosition)
        }

        itemView.setOnLongClickListener {
            listener?.onItemLongClick(currentPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun unbind(position: Int) {
    }

    override fun clear() {
        artistImageView.setImageDrawable(null)
        artistNameTextView.text = ""
        artistFollowersTextView.text = ""
    }

    fun setOnClickListener(listener: ArtistClickListener?) {
        this.listener = listener
    }
}
