/*
 * Fills one video row of a list with a remote thumbnail, the title and the joined artist names,
 * and sends taps to a VideoClickListener. bind runs the base class bind first, then loads the
 * image and sets the texts. clear empties the views, and the listener is read at tap time, so it
 * can be set after bind.
 */
package com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.utils.Utils.AppUtils
import java.util.ArrayList

class VideoViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var videoImageView: ImageView
    var videoTitleTextView: TextView
    var videoArtistsTextView: TextView

    private var listener: VideoClickListener? = null

    init {
        videoImageView = itemView.findViewById(R.id.videoImageView)
        videoTitleTextView = itemView.findViewById(R.id.videoTitleTextView)
        videoArtistsTextView = itemView.findViewById(R.id.videoArtistsTextView)
    }

    fun bind(video: NVKVideo, position: Int) {
        super.bind(video, position)

        val imageUrl = AppUtils.buildImageUrl(itemView.getContext(), "video", video._id, "200")
        // There is no cache lookup and no placeholder here, and the default album art appears only
        // if the load fails.
        Glide.with(itemView.context.applicationContext).load(imageUrl).error(R.drawable.default_album_art)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(videoImageView)

        val title = video.title
        // _artists is copied into a new ArrayList before AppUtils joins the names into one string.
        val artistNames = AppUtils.joinArtistNames(ArrayList(video._artists))

        videoTitleTextView.text = title
        videoArtistsTextView.text = artistNames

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
        videoImageView.setImageDrawable(null)
        videoTitleTextView.text = ""
        videoArtistsTextView.text = ""
    }

    fun setOnClickListener(listener: VideoClickListener?) {
        this.listener = listener
    }

    interface VideoClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }
}
