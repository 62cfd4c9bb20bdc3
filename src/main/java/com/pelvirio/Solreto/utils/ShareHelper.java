/*
 * Builds a plain-text share message for a music entity and opens the system share chooser with it.
 * share is the single public entry point: it picks the entity type, and the matching build method
 * composes the text. The matching share method then wraps that text in an ACTION_SEND intent
 * started from the stored context. Each message is the title (or the artist's display name),
 * followed for albums, tracks and videos by the joined artist names, then a newline and a web link
 * built from the entity's id.
 */
package com.pelvirio.Solreto.utils;

import android.content.Context;
import android.content.Intent;

import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class ShareHelper {

    /**
     * Every chooser is started with FLAG_ACTIVITY_NEW_TASK, so a non-Activity context such as the
     * application context works here as well as an Activity.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    private String buildAlbumShareText(NVKAlbum album) {
        String name = album.getTitle();
        String albumID = album.get_id();
        // The artists collection is copied into a new ArrayList for joining. The result reads
        // "title - artists" with the link on the next line.
        String artistNames = AppUtils.joinArtistNames(new ArrayList<NVKArtist>(album.get_artists()));
        String url = "http://share.musicapp.example/album/" + albumID;
        return name + " - " + artistNames + "\n" + url;
    }

    private String buildArtistShareText(NVKArtist artist) {
        String name = artist.getDisplayName();
        String artistID = artist.get_id();
        String url = "http://share.musicapp.example/artist/" + artistID;
        // Artists carry no artist list of their own, so the message is just the display name and
        // the link; playlists below follow the same two-line shape.
        return name + "\n" + url;
    }

    private String buildPlaylistShareText(NVKPlaylist playlist) {
        String name = playlist.getTitle();
        String playlistID = playlist.get_id();
        String url = "http://share.musicapp.example/playlist/" + playlistID;
        return name + "\n" + url;
    }

    private String buildTrackShareText(NVKTrack track) {
        String trackName = track.getTitle();
        String trackID = track.get_id();
        String artistNames = AppUtils.joinArtistNames(new ArrayList<NVKArtist>(track.get_artists()));
        // The track link nests under its album: album id a9 and track id t1 give a path ending
        // album/a9/track/t1. This dereferences get_album(), so a track without an album cannot be
        // shared.
        String url = "http://share.musicapp.example/album/" + track.get_album().get_id() + "/track/" + trackID;
        return trackName + " - " + artistNames + "\n" + url;
    }

    private String buildVideoShareText(NVKVideo video) {
        String name = video.getTitle();
        String videoID = video.get_id();
        String artistNames = AppUtils.joinArtistNames(new ArrayList<NVKArtist>(video.get_artists()));
        String url = "http://share.musicapp.example/video/" + videoID;
        return name + " - " + artistNames + "\n" + url;
    }

    private void shareAlbum(NVKAlbum album) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری");
        share.putExtra(Intent.EXTRA_TEXT, buildAlbumShareText(album));
        share.setType("text/plain");
        // A null chooser title leaves the system's default heading. The flags go on the chooser
        // intent rather than the inner one, because the chooser is the intent actually started.
        Intent intentToShow = Intent.createChooser(share, null);
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intentToShow);
    }

    /**
     * Uses the same intent setup as shareAlbum, as do the playlist, track and video methods below;
     * only the text builder differs.
     */
    private void shareArtist(NVKArtist artist) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری");
        share.putExtra(Intent.EXTRA_TEXT, buildArtistShareText(artist));
        share.setType("text/plain");
        Intent intentToShow = Intent.createChooser(share, null);
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intentToShow);
    }
    private void sharePlaylist(NVKPlaylist playlist) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری");
        share.putExtra(Intent.EXTRA_TEXT, buildPlaylistShareText(playlist));
        share.setType("text/plain");
        Intent intentToShow = Intent.createChooser(share, null);
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intentToShow);
    }
    private void shareTrack(NVKTrack track) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری");
        share.putExtra(Intent.EXTRA_TEXT, buildTrackShareText(track));
        share.setType("text/plain");
        Intent intentToShow = Intent.createChooser(share, null);
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intentToShow);
    }
    private void shareVideo(NVKVideo video) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری");
        share.putExtra(Intent.EXTRA_TEXT, buildVideoShareText(video));
        share.setType("text/plain");
        Intent intentToShow = Intent.createChooser(share, null);
        intentToShow.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intentToShow);
    }

    /**
     * Dispatches on runtime type in the order track, album, playlist, artist, video, and the first
     * match wins. Any other object, including null (for which instanceof is false), is ignored
     * without error or feedback.
     */
    public void share(Object object) {
        if (object instanceof NVKTrack) {
            shareTrack((NVKTrack) object);
        } else if (object instanceof NVKAlbum) {
            shareAlbum((NVKAlbum) object);
        } else if (object instanceof NVKPlaylist) {
            sharePlaylist((NVKPlaylist) object);
        } else if (object instanceof NVKArtist) {
            shareArtist((NVKArtist) object);
        } else if (object instanceof NVKVideo) {
            shareVideo((NVKVideo) object);
        }
    }
}
