/*
 * Fills one album row of a list with a cover image, the title and the joined artist names, and
 * passes taps to an AlbumClickListener. bind loads the cover from the offline cache directory when
 * a file named after the album id exists, and otherwise asks Glide for a remote URL. clear blanks
 * the views, and the listener may be set before or after bind because the click lambdas read it
 * only at tap time.
 */
package com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.network.OfflineCache
import com.pelvirio.Solreto.utils.Utils.AppUtils
import java.io.File
import java.util.ArrayList

class AlbumViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * The single receiver for taps; while it is null, taps do nothing because each call goes
     * through ?.
     */
    private var listener: AlbumClickListener? = null
    var albumImageView: ImageView
    var albumTitleTextView: TextView
    var albumArtistsTextView: TextView

    interface AlbumClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }

    init {
        albumImageView = itemView.findViewById(R.id.albumImageView)
        albumTitleTextView = itemView.findViewById(R.id.albumTitleTextView)
        albumArtistsTextView = itemView.findViewById(R.id.albumArtistsTextView)
    }

    fun bind(album: NVKAlbum, position: Int) {
        val offlineCache = OfflineCache.getInstance(itemView.context)
        // The cache path is the directory, "/", the id and ".jpg", so id 42 in /data/cache gives
        // /data/cache/42.jpg, and whether that file exists picks the image source below.
        val fileImage = File(offlineCache.getCacheDirectory() + "/" + album._id + ".jpg")

        var uri = Uri.fromFile(File(OfflineCache.getInstance(itemView.context).getCacheDirectory()+"/"+album._id+".jpg"))
        // The remote cover URL at size "200", used only when the cached file is absent.
        val imageUrl = AppUtils.buildImageUrl(itemView.getContext(), "album", album._id, "200")
        // A locally saved cover takes precedence over the remote image
        if (fileImage.exists()) {
            // Tying Glide to the application context keeps the request off the hosting screen's
            // lifecycle, and the default album art shows while loading and on failure.
            Glide.with(itemView.context.applicationContext).load(uri).dontAnimate()
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(albumImageView)
        } else {
            Glide.with(itemView.context.applicationContext).load(imageUrl).dontAnimate()
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(albumImageView)
        }


        val title = album.title
        val artistNames: String = AppUtils.joinArtistNames(ArrayList(album._artists))

        albumTitleTextView.text = title
        albumArtistsTextView.text = artistNames

        // The click reports the position handed to this bind call, captured in the lambda.
        itemView.setOnClickListener {
            listener?.onItemClick(position)
        }

        itemView.setOnLongClickListener {
            listener?.onItemLongClick(position)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun unbind(position: Int) {
    }

    override fun clear() {
        albumImageView.setImageDrawable(null)
        albumTitleTextView.text = ""
        albumArtistsTextView.text = ""
    }

    fun setOnClickListener(listener: AlbumClickListener?) {
        this.listener = listener
    }
}
