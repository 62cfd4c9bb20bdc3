/*
 * Fills one playlist row of a list with a cover, the title and the owner's display name, and
 * passes taps to a PlaylistClickListener. bind prefers a cover file in the offline cache directory
 * named after the playlist id and falls back to a remote URL. clear blanks the views, and the
 * listener can be set in any order relative to bind because the click lambdas read it when tapped.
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
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.network.OfflineCache
import com.pelvirio.Solreto.utils.Utils.AppUtils
import java.io.File

class PlaylistViewHolder(itemView: View) : BaseViewHolder(itemView) {

    interface PlaylistClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
    }

    /**
     * The only receiver for taps; with null, taps are ignored through the safe calls.
     */
    private var listener: PlaylistClickListener? = null
    internal var playlistImageView: ImageView = itemView.findViewById(R.id.playlistImageView)
    internal var titleTextView: TextView = itemView.findViewById(R.id.playlistTitleTextView)
    internal var userTextView: TextView = itemView.findViewById(R.id.playlistUserTextView)

    fun bind(playlist: NVKPlaylist, position: Int) {
        val offlineCache = OfflineCache.getInstance(itemView.getContext())
        // The cache path is the directory, "/", the id and ".jpg", so id 7 in /data/cache gives
        // /data/cache/7.jpg, and its existence chooses the source below.
        val fileImage = File(offlineCache.getCacheDirectory() + "/" + playlist._id + ".jpg")

        val uri = Uri.fromFile(
            File(
                OfflineCache.getInstance(itemView.getContext()).getCacheDirectory()
                    .toString() + "/" + playlist._id + ".jpg"
            )
        )
        // The remote cover URL at size "200", used only when no cached file exists.
        val imageUrl = AppUtils.buildImageUrl(
            itemView.getContext(),
            "playlist",
            playlist._id,
            "200"
        )

        // A locally saved cover takes precedence over the remote image
        if (fileImage.exists()) {
            // Glide is given the row view's context rather than the application context, so the
            // request follows that context's lifecycle, and the default playlist art shows while
            // loading and on failure.
            Glide.with(itemView.getContext()).load(uri).dontAnimate().placeholder(R.drawable.default_playlist_art)
                .error(R.drawable.default_playlist_art)
                .transition(
                    DrawableTransitionOptions
                        .withCrossFade()
                )
                .into(playlistImageView)
        } else {
            Glide.with(itemView.getContext()).load(imageUrl).dontAnimate().placeholder(R.drawable.default_playlist_art)
                .error(R.drawable.default_playlist_art)
                .transition(
                    DrawableTransitionOptions
                        .withCrossFade()
                )
                .into(playlistImageView)
        }

        val title = playlist.title
        val user = playlist._user

        titleTextView.text = title
        userTextView.text = user.displayName

        itemView.setOnClickListener {
            // The click reports the position passed to this bind, captured in the lambda.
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
        playlistImageView.setImageDrawable(null)
        titleTextView.text = ""
        userTextView.text = ""
    }

    /**
     * This replaces the single listener, and passing null turns the callbacks off.
     */
    fun setOnClickListener(listener: PlaylistClickListener?) {
        this.listener = listener
    }
}
