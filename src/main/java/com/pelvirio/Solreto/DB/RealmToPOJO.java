/*
 * Copies stored model objects (video tracks, artists, tracks, albums and playlists) into newly
 * built entity objects, creating a fresh object for every nested artist, album, track and user
 * instead of reusing the model. Each converter walks its input list by index and appends results
 * in the same order, and nested artist and track lists keep their source order too. The class
 * holds no state between calls. Two methods also read outside data: the artist converter reads a
 * follower count from shared preferences, and the downloaded-track converter keeps only the tracks
 * that a DownloadStore built from the given Context reports as downloaded.
 */
package com.pelvirio.Solreto.DB;

import SDK.download.DownloadStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvirio.Solreto.DB.Model.AlbumModel;
import com.pelvirio.Solreto.DB.Model.ArtistModel;
import com.pelvirio.Solreto.DB.Model.PlaylistModel;
import com.pelvirio.Solreto.DB.Model.TrackModel;
import com.pelvirio.Solreto.DB.Model.VideoTrackModel;
import com.pelvirio.Solreto.Entities.NVKAlbum;
import com.pelvirio.Solreto.Entities.NVKArtist;
import com.pelvirio.Solreto.Entities.NVKPlaylist;
import com.pelvirio.Solreto.Entities.NVKTrack;
import com.pelvirio.Solreto.Entities.NVKUser;
import com.pelvirio.Solreto.Entities.NVKVideo;

import java.util.ArrayList;
import java.util.List;

public class RealmToPOJO {

    /**
     * Builds a video entity whose id comes from the model's track id. Each artist copy carries
     * only display name and id, so any other artist fields stay at their defaults. The model's
     * artist list must be non-null, since its size is read directly.
     */
    public NVKVideo convertRealmToVideo(final VideoTrackModel track) {
        NVKVideo result = new NVKVideo();
        ArrayList<NVKArtist> artists = new ArrayList<>();
        for (int i = 0; i < track.get_artists().size(); i++) {
            NVKArtist artist = new NVKArtist();
            artist.setDisplayName(track.get_artists().get(i).getDisplayName());
            artist.set_id(track.get_artists().get(i).get_id());
            artists.add(artist);
        }
        result.set_artists(artists);
        result.set_id(track.get_trackId());
        result.setTitle(track.getTitle());
        result.setDuration(track.getDuration());
        result.setEnabled(track.isEnabled());
        result.setReleaseDate(track.getReleaseDate());
        result.setType(track.getType());
        return result;
    }


    /**
     * The following flag comes only from the model's offline flag. For example, a model marked
     * offline gets following true and a follower count from preferences. A model whose flag is
     * false or null gets following false and no follower count set.
     */
    public NVKArtist convertRealmToArtist(final ArtistModel artistModel, final Context context) {
        NVKArtist result = new NVKArtist();
        result.set_id(artistModel.get_id());
        result.setDisplayName(artistModel.getDisplayName());
        // The null check comes first so that a missing Boolean is treated as false instead of
        // failing when it is unboxed.
        if (artistModel.getAvailableOffline() != null && artistModel.getAvailableOffline()) {
            SharedPreferences pref = context.getSharedPreferences("solreto_pref", 0);
            // Followers counts are stored in the "solreto_pref" file keyed by artist id, with 0
            // when no entry exists.
            int followersCount = pref.getInt(result.get_id(), 0);
            result.setFollowersNum(followersCount);
            result.setUserFollowing(true);
        } else {
            result.setUserFollowing(false);
        }
        return result;
    }


    /**
     * For each model this copies id, title, path, duration and download status, the artists as
     * name and id pairs, and an album with id, title and its premium and permanent-download flags.
     * The offline path is not copied here. Every model needs a non-null album, because get_album()
     * is dereferenced with no check.
     */
    public ArrayList<NVKTrack> convertRealmToTrackList(final List<TrackModel> realmResults) {
        ArrayList<NVKTrack> tracks = new ArrayList<>();
        for (int i = 0; i < realmResults.size(); i++) {
            NVKTrack track = new NVKTrack();
            track.set_id(realmResults.get(i).get_trackId());
            track.setTitle(realmResults.get(i).getTitle());
            track.setTrackPath(realmResults.get(i).getTrackPath());
            track.setDuration(realmResults.get(i).getDuration());
            track.setDownloadStatus(realmResults.get(i).getDownloadStatus());
            ArrayList<NVKArtist> artists = new ArrayList<>();
            for (int j = 0; j < realmResults.get(i).get_artists().size(); j++) {
                NVKArtist artist = new NVKArtist();
                artist.setDisplayName(realmResults.get(i).get_artists().get(j).getDisplayName());
                artist.set_id(realmResults.get(i).get_artists().get(j).get_id());
                artists.add(artist);
            }
            track.set_artists(artists);
            // This album is a new partial copy built from the track's album reference. It has no
            // artists, tracks or track count.
            NVKAlbum album = new NVKAlbum();
            album.set_id(realmResults.get(i).get_album().get_albumId());
            album.setTitle(realmResults.get(i).get_album().getTitle());
            album.setPermanentDownloadEnabled(realmResults.get(i).get_album().isPermanentDownloadEnabled());
            album.setPermanentDownloadAccess(realmResults.get(i).get_album().isPermanentDownloadAccess());
            album.setPremium(realmResults.get(i).get_album().isPremium());
            track.set_album(album);
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * Uses the same field mapping as convertRealmToTrackList, but keeps only the tracks that the
     * download store accepts. The output can be shorter than the input: five models with two
     * downloaded give a list of those two, in input order.
     */
    public ArrayList<NVKTrack> convertRealmToDownloadedTrackList(final List<TrackModel> realmResults, Context context) {
        ArrayList<NVKTrack> tracks = new ArrayList<>();
        // One store is created per call and shared by every track checked in the loop.
        DownloadStore downloadStore = new DownloadStore(context);
        for (int i = 0; i < realmResults.size(); i++) {
            NVKTrack track = new NVKTrack();
            track.set_id(realmResults.get(i).get_trackId());
            track.setTitle(realmResults.get(i).getTitle());
            track.setTrackPath(realmResults.get(i).getTrackPath());
            track.setDuration(realmResults.get(i).getDuration());
            track.setDownloadStatus(realmResults.get(i).getDownloadStatus());
            ArrayList<NVKArtist> artists = new ArrayList<>();
            for (int j = 0; j < realmResults.get(i).get_artists().size(); j++) {
                NVKArtist artist = new NVKArtist();
                artist.setDisplayName(realmResults.get(i).get_artists().get(j).getDisplayName());
                artist.set_id(realmResults.get(i).get_artists().get(j).get_id());
                artists.add(artist);
            }
            track.set_artists(artists);
            NVKAlbum album = new NVKAlbum();
            album.set_id(realmResults.get(i).get_album().get_albumId());
            album.setTitle(realmResults.get(i).get_album().getTitle());
            album.setPermanentDownloadEnabled(realmResults.get(i).get_album().isPermanentDownloadEnabled());
            album.setPermanentDownloadAccess(realmResults.get(i).get_album().isPermanentDownloadAccess());
            album.setPremium(realmResults.get(i).get_album().isPremium());
            track.set_album(album);
            // The check runs on the fully built track, including its artists and album, and a
            // rejected track is simply dropped.
            if (downloadStore.isDownloaded(track)) {
                tracks.add(track);
            }
        }
        return tracks;
    }


    /**
     * The track count is copied as stored, not counted from the nested tracks, so the two values
     * can differ. Nested tracks also get their offline path, which the plain track list converter
     * does not copy.
     */
    public ArrayList<NVKAlbum> convertRealmToAlbumList(final List<AlbumModel> realmResults) {
        ArrayList<NVKAlbum> albums = new ArrayList<>();
        for (int i = 0; i < realmResults.size(); i++) {
            NVKAlbum album = new NVKAlbum();
            album.set_id(realmResults.get(i).get_albumId());
            album.setTitle(realmResults.get(i).getTitle());
            album.setTracksNum(realmResults.get(i).getTracksNum());
            ArrayList<NVKArtist> artists = new ArrayList<>();
            for (int j = 0; j < realmResults.get(i).get_artists().size(); j++) {
                NVKArtist artist = new NVKArtist();
                artist.setDisplayName(realmResults.get(i).get_artists().get(j).getDisplayName());
                artist.set_id(realmResults.get(i).get_artists().get(j).get_id());
                artists.add(artist);
            }
            album.set_artists(artists);
            // Each nested track is rebuilt from scratch with its own artists, so the same artist
            // id can appear as separate objects on the album and on its tracks.
            ArrayList<NVKTrack> tracks = new ArrayList<>();
            for (int j = 0; j < realmResults.get(i).get_tracks().size(); j++) {
                NVKTrack track = new NVKTrack();
                track.set_id(realmResults.get(i).get_tracks().get(j).get_trackId());
                track.setTitle(realmResults.get(i).get_tracks().get(j).getTitle());
                track.setTrackPath(realmResults.get(i).get_tracks().get(j).getTrackPath());
                track.setDuration(realmResults.get(i).get_tracks().get(j).getDuration());
                track.setOfflinePath(realmResults.get(i).get_tracks().get(j).getOfflinePath());
                track.setDownloadStatus(realmResults.get(i).get_tracks().get(j).getDownloadStatus());
                ArrayList<NVKArtist> artists2 = new ArrayList<>();
                for (int z = 0; z < realmResults.get(i).get_tracks().get(j).get_artists().size(); z++) {
                    NVKArtist artist = new NVKArtist();
                    artist.setDisplayName(realmResults.get(i).get_tracks().get(j).get_artists().get(z).getDisplayName());
                    artist.set_id(realmResults.get(i).get_tracks().get(j).get_artists().get(z).get_id());
                    artists2.add(artist);
                }
                track.set_artists(artists2);
                // A track's album is a new object holding only the id and title of the track's own
                // album reference. It is not the album instance that contains the track, and its
                // premium and download flags stay at their defaults.
                NVKAlbum trackAlbum = new NVKAlbum();
                trackAlbum.set_id(realmResults.get(i).get_tracks().get(j).get_album().get_albumId());
                trackAlbum.setTitle(realmResults.get(i).get_tracks().get(j).get_album().getTitle());
                track.set_album(trackAlbum);
                tracks.add(track);
            }
            album.set_tracks(tracks);
            for (int j = 0; j < realmResults.get(i).get_tracks().size(); j++) {
                NVKTrack track = new NVKTrack();
                track.set_id(realmResults.get(i).get_tracks().get(j).get_trackId());
            }
            albums.add(album);
        }
        return albums;
    }

    /**
     * The counts, duration, timestamps and privacy flag are copied as stored, with nothing
     * derived. Each playlist needs a non-null owner user and track list, since both are
     * dereferenced without checks.
     */
    public ArrayList<NVKPlaylist> convertRealmToPlayList(final List<PlaylistModel> realmResults) {
        ArrayList<NVKPlaylist> playLists = new ArrayList<>();
        for (int i = 0; i < realmResults.size(); i++) {
            NVKPlaylist playList = new NVKPlaylist();
            playList.set_id(realmResults.get(i).get_playlistId());
            playList.setTitle(realmResults.get(i).getTitle());
            playList.setTracksNum(realmResults.get(i).getTracksNum());
            playList.setCommentsNum(realmResults.get(i).getCommentsNum());
            playList.setFollowersNum(realmResults.get(i).getFollowersNum());
            playList.setDuration(realmResults.get(i).getDuration());
            playList.setUpdated(realmResults.get(i).getUpdated());
            playList.setCreated(realmResults.get(i).getCreated());
            playList.setIsPrivate(realmResults.get(i).isPrivate());
            // The owner copy carries id, email, follower count and display name only.
            NVKUser user = new NVKUser();
            user.set_id(realmResults.get(i).get_user().get_id());
            user.setEmail(realmResults.get(i).get_user().getEmail());
            user.setFollowersNum(realmResults.get(i).get_user().getFollowersNum());
            user.setDisplayName(realmResults.get(i).get_user().getDisplayName());
            playList.set_user(user);
            // Track mapping matches the nested tracks in convertRealmToAlbumList, including the
            // offline path.
            ArrayList<NVKTrack> tracks = new ArrayList<>();
            for (int j = 0; j < realmResults.get(i).get_tracks().size(); j++) {
                NVKTrack track = new NVKTrack();
                track.set_id(realmResults.get(i).get_tracks().get(j).get_trackId());
                track.setTitle(realmResults.get(i).get_tracks().get(j).getTitle());
                track.setTrackPath(realmResults.get(i).get_tracks().get(j).getTrackPath());
                track.setDuration(realmResults.get(i).get_tracks().get(j).getDuration());
                track.setOfflinePath(realmResults.get(i).get_tracks().get(j).getOfflinePath());
                track.setDownloadStatus(realmResults.get(i).get_tracks().get(j).getDownloadStatus());
                ArrayList<NVKArtist> artists2 = new ArrayList<>();
                for (int z = 0; z < realmResults.get(i).get_tracks().get(j).get_artists().size(); z++) {
                    NVKArtist artist = new NVKArtist();
                    artist.setDisplayName(realmResults.get(i).get_tracks().get(j).get_artists().get(z).getDisplayName());
                    artist.set_id(realmResults.get(i).get_tracks().get(j).get_artists().get(z).get_id());
                    artists2.add(artist);
                }
                track.set_artists(artists2);
                // As in the album converter, this is a minimal album made only of id and title.
                NVKAlbum album = new NVKAlbum();
                album.set_id(realmResults.get(i).get_tracks().get(j).get_album().get_albumId());
                album.setTitle(realmResults.get(i).get_tracks().get(j).get_album().getTitle());
                track.set_album(album);
                tracks.add(track);
            }
            playList.set_tracks(tracks);

            playLists.add(playList);
        }
        return playLists;
    }
}
