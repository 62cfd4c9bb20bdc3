/*
 * Stores the app's offline library (tracks, albums, playlists, artists, users, videos and a list
 * of pending deletions) in a Realm database and reads it back, converting video and artist rows to
 * entity objects where asked. The constructor opens Realm at a schema version kept in
 * PreferenceData, and the inner Migration upgrades older files. Per-user rows are keyed by a
 * composite id made by concatenating the user id and the entity id, while artists, users and
 * delete-list entries use their own id alone. Most writers take a batch flag: when false they open
 * and commit their own transaction, when true the caller must already hold one. Nested calls
 * always pass true, so one outer transaction covers a whole track, album or playlist graph.
 */
package com.pelvirio.Solreto.DB;

import SDK.download.DownloadStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvirio.Solreto.DB.Model.AlbumModel;
import com.pelvirio.Solreto.DB.Model.ArtistModel;
import com.pelvirio.Solreto.DB.Model.DeleteListModel;
import com.pelvirio.Solreto.DB.Model.PlaylistModel;
import com.pelvirio.Solreto.DB.Model.TrackModel;
import com.pelvirio.Solreto.DB.Model.UserModel;
import com.pelvirio.Solreto.DB.Model.VideoTrackModel;
import com.pelvirio.Solreto.Entities.NVKAlbum;
import com.pelvirio.Solreto.Entities.NVKArtist;
import com.pelvirio.Solreto.Entities.NVKDelete;
import com.pelvirio.Solreto.Entities.NVKPlaylist;
import com.pelvirio.Solreto.Entities.NVKTrack;
import com.pelvirio.Solreto.Entities.NVKUser;
import com.pelvirio.Solreto.Entities.NVKVideo;
import com.pelvirio.Solreto.sync.DeleteSyncHelper;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DBAdapter {
    /**
     * Used by the Migration to save the schema version, by DownloadStore and RealmToPOJO
     * conversions, by the DBAdapter and DeleteSyncHelper built during deletes, and for the
     * follower preferences.
     */
    private Context context;
    /**
     * Shared by every DBAdapter; each successful constructor call replaces it, and every query and
     * transaction in this class goes through whatever instance it holds at that moment.
     */
    private static Realm realm;
    /**
     * Built once per adapter with the stored schema version and a Migration; it is reused when the
     * constructor retries after a migration.
     */
    private RealmConfiguration realmConfiguration;

    /**
     * Values of the int downloadStatus field on tracks and videos; the queries below accept
     * different sets, e.g. archived-track lists match 2 or 4 while video lists match 2 or 1.
     */
    public static final int DOWNLOAD_IN_PROGRESS = 0;
    public static final int DOWNLOAD_FAILED = 1;
    public static final int DOWNLOAD_SUCCEEDED = 2;
    public static final int DOWNLOAD_REMOVED = 3;
    public static final int DOWNLOAD_SUCCEEDED_NOT_IN_ARHCIVE=4;

    /**
     * The context passed in is kept for the whole life of the adapter and must stay usable for the
     * preference, download-store and sync calls made later.
     */
    public DBAdapter(Context context) {
        this.context = context;
        // The version comes from preferences; Migration.migrate writes the new value back there
        // after it upgrades.
        int DB_NEW_SCHEME_VERSION = PreferenceData.getDataBaseSchemeVersion(context);
        realmConfiguration = new RealmConfiguration.Builder(context).schemaVersion(DB_NEW_SCHEME_VERSION)
                .migration(new Migration())
                .build();
        // When the file on disk needs a migration that was not run, getInstance throws
        // RealmMigrationNeededException and the branch below runs the migration explicitly before
        // opening again.
        try {
            realm = Realm.getInstance(realmConfiguration);
        } catch (RealmMigrationNeededException e) {
            // The bumped number goes only to the log; realmConfiguration still carries the version
            // it was built with.
            DB_NEW_SCHEME_VERSION++;
            Log.v("solreto_", "DB Scheme:" + DB_NEW_SCHEME_VERSION);
            try {
                // migrateRealm runs Migration against the file named by realmConfiguration; a
                // FileNotFoundException, raised when no file exists yet, is printed and the
                // getInstance call below then opens the Realm.
                Realm.migrateRealm(realmConfiguration);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            realm = Realm.getInstance(realmConfiguration);
        } catch (IllegalArgumentException e) {
            Log.v("solreto_", e.toString());
        }
    }

    /**
     * A non-static inner class, so migrate can reach the enclosing adapter's context to store the
     * reached schema version.
     */
    class Migration implements RealmMigration {

        /**
         * Only the step out of version 0 is handled: oldVersion 0 gives tempOldVersion 1, which
         * saves 1 to preferences and adds the VideoTrackModel table plus the offline and download
         * flags; oldVersion 1 gives 2 and nothing changes. The preference is written before the
         * schema edits, and the VideoTrackModel check makes the whole step a no-op on a file that
         * already has that table, field additions included. The added Boolean.class fields are
         * nullable, so rows that existed before hold null in them, which is why the upserts below
         * test flags with Boolean.TRUE.equals.
         */
        @Override
        public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {

            // DynamicRealm exposes an editable schema
            RealmSchema schema = dynamicRealm.getSchema();

            long tempOldVersion = oldVersion + 1;
            if (tempOldVersion == 1) {
                PreferenceData.setDataBaseSchemeVersion(context, (int) tempOldVersion);
                if (!schema.contains("VideoTrackModel")) {
                    schema.create("VideoTrackModel")
                            .addField("id", String.class)
                            .addField("_trackId", String.class)
                            .addField("_userId", String.class)
                            .addField("trackPath", String.class)
                            .addField("offlinePath", String.class)
                            .addField("title", String.class)
                            .addField("_videoId", String.class)
                            .addField("releaseDate", String.class)
                            .addField("type", String.class)
                            .addField("description", String.class)
                            .addField("minutes", int.class)
                            .addField("seconds", int.class)
                            .addField("downloadStatus", int.class)
                            .addField("quality", int.class)
                            .addField("duration", int.class)
                            .addField("commentsNum", int.class)
                            .addField("tracksNum", int.class)
                            .addField("jReleaseDate", String.class)
                            .addField("enabled", boolean.class)
                            .addField("single", boolean.class)
                            .addField("isAvailableOffline", Boolean.class)
                            .addRealmListField("_artists", schema.get("ArtistModel"));
                    schema.get("AlbumModel").addField("isAvailableOffline", Boolean.class)
                            .addField("permanentDownloadEnabled", Boolean.class)
                            .addField("permanentDownloadAccess", Boolean.class)
                            .addField("premium", Boolean.class);
                    schema.get("ArtistModel").addField("isAvailableOffline", Boolean.class);
                    schema.get("PlaylistModel").addField("isAvailableOffline", Boolean.class);
                    schema.get("TrackModel").addField("isFileAvailable", Boolean.class)
                            .addField("isAFiveFreeTrack", Boolean.class)
                            .addField("isAFreeTrack", Boolean.class)
                            .addField("isAPremiumContent", Boolean.class);
                }
            }

        }

        /**
         * Realm compares the configuration of a file that is already open, and the migration
         * object is part of that configuration; a fixed hash and equality with any other Migration
         * let a second DBAdapter built with the same version match the first.
         */
        @Override
        public int hashCode() {
            return 37;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Migration;
        }
    }


    /**
     * The row is looked up before the transaction opens; its id is userId followed by the track
     * id, e.g. user "u1" and track "t9" give "u1t9". A newly created row is not given a
     * downloadStatus here, so it keeps Realm's int default 0, which equals DOWNLOAD_IN_PROGRESS.
     * The track must carry an album, since its id is read unconditionally.
     */
    public void insertOrUpdateTrack(NVKTrack track, String userId, boolean isBatchAdd) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rTrack == null) {
            rTrack = realm.createObject(TrackModel.class);
        }
        rTrack.setId(userId + track.get_id());
        rTrack.set_userId(userId);
        rTrack.set_trackId(track.get_id());
        rTrack.setTitle(track.getTitle());
        rTrack.setTrackPath(track.getTrackPath());
        rTrack.setDuration(track.getDuration());
        // Splits the duration in seconds, e.g. 245 gives 4 minutes and 5 seconds.
        rTrack.setMinutes(track.getDuration() / 60);
        rTrack.setSeconds(track.getDuration() % 60);
        rTrack.setOfflinePath(track.getOfflinePath());
        // The album is upserted inside the same transaction (batch true) and without the archive
        // flag, so only its header fields change; the row is then fetched again so the link points
        // at the stored object.
        insertOrUpdateAlbum(track.get_album(), userId, true, false);
        rTrack.set_album(getAlbum(userId, track.get_album().get_id()));

        // Artists are global, keyed by artist id alone. The followed flag of an artist already
        // stored is kept as it was.
        RealmList<ArtistModel> rArtists = new RealmList<>();
        // Each artist is upserted, then fetched again by id so that a row just created is linked;
        // set_artists below replaces the whole list, so artists dropped from the entity are
        // unlinked.
        for (int i = 0; i < track.get_artists().size(); i++) {
            ArtistModel rExisting = getArtist(track.get_artists().get(i).get_id());
            insertOrUpdateArtist(track.get_artists().get(i), true,
                    rExisting != null && Boolean.TRUE.equals(rExisting.getAvailableOffline()));
            rArtists.add(getArtist(track.get_artists().get(i).get_id()));
        }
        rTrack.set_artists(rArtists);
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Header fields are always overwritten. Only with isBatchArchive true are the track count,
     * artist list and track list rebuilt and the album's boolean downloadStatus set to true, which
     * is what getAllAlbum filters on; otherwise an existing album keeps its earlier lists and
     * status, and a new one has empty lists and false.
     */
    public void insertOrUpdateAlbum(NVKAlbum album, String userId, boolean isBatchAdd, boolean isBatchArchive) {
        AlbumModel rAlbum = getAlbum(userId, album.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rAlbum == null) {
            rAlbum = realm.createObject(AlbumModel.class);
        }
        rAlbum.setId(userId + album.get_id());
        rAlbum.set_albumId(album.get_id());
        rAlbum.set_userId(userId);
        rAlbum.setTitle(album.getTitle());
        // The album is passed to its own permanentDownloadAccess method and the result stored as
        // is.
        rAlbum.setPermanentDownloadAccess(album.permanentDownloadAccess(album));
        rAlbum.setPermanentDownloadEnabled(album.isPermanentDownloadEnabled());
        rAlbum.setPremium(album.isPremium());
        if (isBatchArchive) {
            rAlbum.setTracksNum(album.getTracksNum());
            RealmList<ArtistModel> rArtists = new RealmList<>();
            for (int i = 0; i < album.get_artists().size(); i++) {
                // Same pattern as in insertOrUpdateTrack: the existing offline flag is read first
                // so the upsert writes it back unchanged, with null or a missing artist counting
                // as false.
                ArtistModel rExisting = getArtist(album.get_artists().get(i).get_id());
                insertOrUpdateArtist(album.get_artists().get(i), true,
                        rExisting != null && Boolean.TRUE.equals(rExisting.getAvailableOffline()));
                rArtists.add(getArtist(album.get_artists().get(i).get_id()));
            }
            rAlbum.set_artists(rArtists);
            RealmList<TrackModel> rTracks = new RealmList<>();
            for (int i = 0; i < album.get_tracks().size(); i++) {
                // insertOrUpdateTrack calls back into insertOrUpdateAlbum with isBatchArchive
                // false, so the recursion stops after one level, though it rewrites this album's
                // header fields from each track's own album object.
                insertOrUpdateTrack(album.get_tracks().get(i), userId, true);
                rTracks.add(getTrack(userId, album.get_tracks().get(i).get_id()));
            }
            rAlbum.set_tracks(rTracks);
            rAlbum.setDownloadStatus(true);
        }

        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Playlist rows use the same userId + playlistId key. The owning user is upserted globally by
     * id, so the playlist must have a user, and every listed track is upserted together with its
     * album and artists before the track list is replaced.
     */
    public void insertOrUpdatePlayList(NVKPlaylist playlist, String userId, boolean isBatchAdd) {
        PlaylistModel rPlayList = getPlaylist(userId, playlist.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rPlayList == null) {
            rPlayList = realm.createObject(PlaylistModel.class);
        }
        rPlayList.setId(userId + playlist.get_id());
        rPlayList.set_userId(userId);
        rPlayList.set_playlistId(playlist.get_id());
        rPlayList.setTitle(playlist.getTitle());
        rPlayList.setTracksNum(playlist.getTracksNum());
        rPlayList.setCommentsNum(playlist.getCommentsNum());
        rPlayList.setFollowersNum(playlist.getFollowersNum());
        rPlayList.setDuration(playlist.getDuration());
        rPlayList.setIsprivate(playlist.isPrivate());
        insertOrUpdateUser(playlist.get_user(), true);
        rPlayList.set_user(getUser(playlist.get_user().get_id()));
        RealmList<TrackModel> rTracks = new RealmList<>();
        for (int i = 0; i < playlist.get_tracks().size(); i++) {
            insertOrUpdateTrack(playlist.get_tracks().get(i), userId, true);
            rTracks.add(getTrack(userId, playlist.get_tracks().get(i).get_id()));
        }
        rPlayList.set_tracks(rTracks);

        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * isAvailableOffline overwrites the stored flag on every call; callers that want to keep an
     * artist's follow state read it first and pass it back, while addNewVideo always passes true.
     */
    public void insertOrUpdateArtist(NVKArtist artist, boolean isBatchAdd, boolean isAvailableOffline) {
        ArtistModel rArtist = getArtist(artist.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rArtist == null) {
            rArtist = realm.createObject(ArtistModel.class);
        }
        rArtist.set_id(artist.get_id());
        rArtist.setDisplayName(artist.getDisplayName());
        rArtist.setAvailableOffline(isAvailableOffline);
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Entries are keyed by the raw entity id with no user part, so a second call for the same id
     * overwrites its type and quality. The type decides what deleteAlbum and deletePlaylist send:
     * "tracks" with quality, "albums" and "playlists" without.
     */
    public void insertOrUpdateDeleteList(String _id, String type, String quality, boolean isBatchAdd) {
        DeleteListModel rDelete = getDeleteList(_id);
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rDelete == null) {
            rDelete = realm.createObject(DeleteListModel.class);
        }
        rDelete.setId(_id);
        rDelete.setType(type);
        rDelete.setQuality(quality);
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Users are global and keyed by their id; a null email leaves any stored email in place, and a
     * null follower count is stored as the string "0".
     */
    public void insertOrUpdateUser(NVKUser user, boolean isBatchAdd) {
        UserModel rUser = getUser(user.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }

        if (rUser == null) {
            rUser = realm.createObject(UserModel.class);
        }
        rUser.set_id(user.get_id());
        if (user.getEmail() != null) {
            rUser.setEmail(user.getEmail());
        }
        rUser.setFollowersNum(user.getFollowersNum() == null ? "0" : user.getFollowersNum());
        rUser.setDisplayName(user.getDisplayName());
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Each getter returns the first match or null; the upserts decide between update and
     * createObject on that null.
     */
    public TrackModel getTrack(String userId, String trackId) {
        return realm
                .where(TrackModel.class)
                .equalTo("id", userId + trackId)
                .findFirst();
    }

    public VideoTrackModel getVideo(String userId, String videoId) {
        return realm
                .where(VideoTrackModel.class)
                .equalTo("id", userId + videoId)
                .findFirst();
    }

    public ArtistModel getArtist(String artistId) {
        return realm
                .where(ArtistModel.class)
                .equalTo("_id", artistId)
                .findFirst();
    }

    public DeleteListModel getDeleteList(String _id) {
        return realm
                .where(DeleteListModel.class)
                .equalTo("id", _id)
                .findFirst();
    }

    public AlbumModel getAlbum(String userId, String albumId) {
        return realm
                .where(AlbumModel.class)
                .equalTo("id", userId + albumId)
                .findFirst();
    }

    public PlaylistModel getPlaylist(String userId, String playlistId) {
        return realm
                .where(PlaylistModel.class)
                .equalTo("id", userId + playlistId)
                .findFirst();
    }

    public UserModel getUser(String userId) {
        return realm
                .where(UserModel.class)
                .equalTo("_id", userId)
                .findFirst();
    }


    /**
     * Returns live Realm results holding only fully downloaded tracks (status 2), while
     * getAllArchivedTrack also takes status 4.
     */
    public List<TrackModel> getAllTrack(String userId) {
        return realm
                .where(TrackModel.class)
                .equalTo("_userId", userId)
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .findAll();
    }

    public List<TrackModel> getAllArchivedTrack(String userId) {
        return realm
                .where(TrackModel.class)
                .equalTo("_userId", userId)
                .beginGroup()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .or()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED_NOT_IN_ARHCIVE)
                .endGroup()
                .findAll();
    }

    /**
     * Albums use a boolean downloadStatus, set true by an archive upsert and false by deleteAlbum.
     */
    public List<AlbumModel> getAllAlbum(String userId) {
        return realm
                .where(AlbumModel.class)
                .equalTo("_userId", userId)
                .equalTo("downloadStatus", true)
                .findAll();
    }

    /**
     * Entries for every user and every type, in the form the send loops in deleteAlbum and
     * deletePlaylist read.
     */
    public List<DeleteListModel> getAllDeleteList() {
        return realm
                .where(DeleteListModel.class)
                .findAll();
    }

    public List<PlaylistModel> getAllPlayList(String userId) {
        return realm
                .where(PlaylistModel.class)
                .equalTo("_userId", userId)
                .findAll();
    }

    /**
     * Videos are stored as downloaded at once, with status 2 and the fixed offline path
     * "/solreto/", and every artist of the video is marked offline-available.
     */
    public void addNewVideo(NVKVideo videoTrack, String userId, boolean isBatchAdd) {
        VideoTrackModel rTrack = getVideo(userId, videoTrack.get_id());
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rTrack == null) {
            rTrack = realm.createObject(VideoTrackModel.class);
        }
        rTrack.setId(userId + videoTrack.get_id());
        rTrack.set_userId(userId);
        rTrack.set_trackId(videoTrack.get_id());
        rTrack.setTitle(videoTrack.getTitle());
        rTrack.setDuration(videoTrack.getDuration());
        rTrack.setMinutes(videoTrack.getDuration() / 60);
        rTrack.setSeconds(videoTrack.getDuration() % 60);
        rTrack.setOfflinePath("/solreto/");
        rTrack.setDownloadStatus(DOWNLOAD_SUCCEEDED);

        RealmList<ArtistModel> rArtists = new RealmList<>();
        for (int i = 0; i < videoTrack.get_artists().size(); i++) {
            insertOrUpdateArtist(videoTrack.get_artists().get(i), true, true);
            rArtists.add(getArtist(videoTrack.get_artists().get(i).get_id()));
        }
        rTrack.set_artists(rArtists);
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Nothing happens when the video row is missing. Otherwise the row is removed outright and a
     * "videos" entry queued; the send loops in deleteAlbum and deletePlaylist have no branch for
     * that type.
     */
    public void deleteVideo(NVKVideo videoTrack, String userId, boolean isBatchDelete) {
        VideoTrackModel rTrack = getVideo(userId, videoTrack.get_id());
        if (rTrack != null) {
            if (!isBatchDelete) {
                realm.beginTransaction();
            }
            rTrack.setDownloadStatus(DOWNLOAD_IN_PROGRESS);
            rTrack.deleteFromRealm();
            insertOrUpdateDeleteList(videoTrack.get_id(), "videos", "", true);
            if (!isBatchDelete) {
                realm.commitTransaction();
            }
        }
    }

    /**
     * Unlike deleteVideo the row is kept at status 1, which getAllVideos still returns; the
     * "videos" entry is queued even when no row exists.
     */
    public void deleteVideoFile(NVKVideo videoTrack, String userId, boolean isBatchDelete) {
        VideoTrackModel rTrack = getVideo(userId, videoTrack.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rTrack != null) {
            rTrack.setDownloadStatus(DOWNLOAD_FAILED);
        }
        insertOrUpdateDeleteList(videoTrack.get_id(), "videos", "", true);
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Statuses 2 and 1 are both listed, so a video whose file was deleted through deleteVideoFile
     * still appears here.
     */
    public ArrayList<NVKVideo> getAllVideos(String userId) {

        ArrayList<NVKVideo> videos = new ArrayList<>();
        List<VideoTrackModel> vids = realm
                .where(VideoTrackModel.class)
                .equalTo("_userId", userId)
                .beginGroup()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .or()
                .equalTo("downloadStatus", DOWNLOAD_FAILED)
                .endGroup()
                .findAll();
        RealmToPOJO mapper = new RealmToPOJO();
        for (VideoTrackModel dltrack : vids) {
            videos.add(mapper.convertRealmToVideo(dltrack));
        }

        return videos;
    }

    /**
     * Same query as getAllVideos, narrowed to videos the DownloadStore reports as downloaded; each
     * match is converted once for the check and again for the list.
     */
    public ArrayList<NVKVideo> getAllDownloadedVideos(String userId) {
        ArrayList<NVKVideo> videos = new ArrayList<>();
        List<VideoTrackModel> vids = realm
                .where(VideoTrackModel.class)
                .equalTo("_userId", userId)
                .beginGroup()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .or()
                .equalTo("downloadStatus", DOWNLOAD_FAILED)
                .endGroup()
                .findAll();
        RealmToPOJO mapper = new RealmToPOJO();
        DownloadStore dlstore = new DownloadStore(context);
        for (VideoTrackModel dltrack : vids) {
            if (dlstore
                    .isDownloaded(mapper
                            .convertRealmToVideo(dltrack))) {
                videos.add(mapper.convertRealmToVideo(dltrack));
            }
        }

        return videos;
    }

    /**
     * Status 3 drops the track from getAllTrack, getAllArchivedTrack, isTrackInDB and
     * isTrackInArchive while the row itself stays. A delete entry is queued only when the row
     * exists; a missing row still gets an empty transaction when not batching.
     */
    public void deleteTrack(String userId, NVKTrack track, boolean isBatchDelete) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rTrack != null) {
            rTrack.setDownloadStatus(DOWNLOAD_REMOVED);
            rTrack.setFileAvailable(false);
            boolean hasOtherDownloadedTracksInTheAlbum = false;
            if (track.get_album() != null) {
                AlbumModel rAlbum = getAlbum(userId, track.get_album().get_id());
                for (int i = 0; rAlbum != null && i < rAlbum.get_tracks().size(); i++) {
                    if (rAlbum.get_tracks().get(i).getDownloadStatus() == DOWNLOAD_SUCCEEDED) {
                        hasOtherDownloadedTracksInTheAlbum = true;
                        break;
                    }
                }
            }
            insertOrUpdateDeleteList(track.get_id(), "tracks", "", true);
        }
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Status 4 keeps the track in getAllArchivedTrack and isTrackInDB but removes it from
     * getAllTrack and isTrackInArchive, e.g. a track at 2 moves out of isTrackInArchive but stays
     * in isTrackInDB.
     */
    public void deleteTrackFromArchive(String userId, NVKTrack track, boolean isBatchDelete) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rTrack != null) {
            rTrack.setDownloadStatus(DOWNLOAD_SUCCEEDED_NOT_IN_ARHCIVE);
            rTrack.setFileAvailable(false);
            boolean hasOtherDownloadedTracksInTheAlbum = false;
            if (track.get_album() != null) {
                AlbumModel rAlbum = getAlbum(userId, track.get_album().get_id());
                for (int i = 0; rAlbum != null && i < rAlbum.get_tracks().size(); i++) {
                    if (rAlbum.get_tracks().get(i).getDownloadStatus() == DOWNLOAD_SUCCEEDED) {
                        hasOtherDownloadedTracksInTheAlbum = true;
                        break;
                    }
                }
            }
            insertOrUpdateDeleteList(track.get_id(), "tracks", "", true);
        }
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Leaves downloadStatus as it was and only clears the file flag, then queues a delete entry.
     */
    public void deleteTrackFile(String userId, NVKTrack track, boolean isBatchDelete) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rTrack != null) {
            rTrack.setFileAvailable(false);
            boolean hasOtherDownloadedTracksInTheAlbum = false;
            if (track.get_album() != null) {
                AlbumModel rAlbum = getAlbum(userId, track.get_album().get_id());
                for (int i = 0; rAlbum != null && i < rAlbum.get_tracks().size(); i++) {
                    if (rAlbum.get_tracks().get(i).getDownloadStatus() == DOWNLOAD_SUCCEEDED) {
                        hasOtherDownloadedTracksInTheAlbum = true;
                        break;
                    }
                }
            }
            insertOrUpdateDeleteList(track.get_id(), "tracks", "", true);
        }
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Clearing the boolean status removes the album from getAllAlbum. Both branches commit exactly
     * once when not batching, so the transaction opened above is always closed; in batch mode the
     * caller still owns it. Afterwards every pending delete-list entry, not just this album's, is
     * sent through DeleteSyncHelper, and no entry is removed here.
     */
    public void deleteAlbum(String userId, NVKAlbum album, boolean isBatchDelete) {
        AlbumModel rAlbum = getAlbum(userId, album.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rAlbum != null) {
            rAlbum.setDownloadStatus(false);
            if (!isBatchDelete) {
                realm.commitTransaction();
            }
            DBAdapter db = new DBAdapter(context);
            DeleteSyncHelper deleteSyncHelper = new DeleteSyncHelper(context);
            List<DeleteListModel> deleteList = db.getAllDeleteList();
            for (int i = 0; i < deleteList.size(); i++) {
                NVKDelete delete = new NVKDelete();
                delete.setEntity(deleteList.get(i).getId());
                if (deleteList.get(i).getType().equals("tracks")) {
                    delete.setQuality(deleteList.get(i).getQuality());
                    deleteSyncHelper.sendTrackDelete("tracks", delete);
                } else if (deleteList.get(i).getType().equals("albums")) {
                    deleteSyncHelper.sendDelete("albums", delete);
                } else if (deleteList.get(i).getType().equals("playlists")) {
                    deleteSyncHelper.sendDelete("playlists", delete);
                }

            }
        } else if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * The playlist row is removed without a delete-list entry; the whole pending list is then sent
     * whether or not the playlist existed, and the entries stay stored.
     */
    public void deletePlaylist(String userId, NVKPlaylist playlist, boolean isBatchDelete) {
        PlaylistModel rPlaylist = getPlaylist(userId, playlist.get_id());
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        if (rPlaylist != null) {
            rPlaylist.deleteFromRealm();
        }
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
        DBAdapter db = new DBAdapter(context);
        DeleteSyncHelper deleteSyncHelper = new DeleteSyncHelper(context);


        List<DeleteListModel> deleteList = db.getAllDeleteList();
        for (int i = 0; i < deleteList.size(); i++) {
            NVKDelete delete = new NVKDelete();
            delete.setEntity(deleteList.get(i).getId());
            if (deleteList.get(i).getType().equals("tracks")) {
                delete.setQuality(deleteList.get(i).getQuality());
                deleteSyncHelper.sendTrackDelete("tracks", delete);
            } else if (deleteList.get(i).getType().equals("albums")) {
                deleteSyncHelper.sendDelete("albums", delete);
            } else if (deleteList.get(i).getType().equals("playlists")) {
                deleteSyncHelper.sendDelete("playlists", delete);
            }
        }
    }

    /**
     * Always opens its own transaction, so it must not be called inside another one, since Realm
     * does not nest write transactions. A missing track is inserted within that transaction first,
     * which requires the track to carry an album. The file flag is set to true whatever status is
     * passed.
     */
    public void updateDownloadingTrackStatus(String userId, NVKTrack track, int downloadStatus) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        realm.beginTransaction();
        //if track are existing already and not in our archive, then let first insert them
        if (rTrack == null) {
            insertOrUpdateTrack(track, userId, true);
            rTrack = getTrack(userId, track.get_id());
        }
        rTrack.setDownloadStatus(downloadStatus);
        rTrack.setFileAvailable(true);
        realm.commitTransaction();
    }

    /**
     * Same insert-if-missing step as above, but only the file flag changes; a track inserted here
     * keeps status 0.
     */
    public void updateExistingTrackStatus(String userId, NVKTrack track, boolean isFileAvailable) {
        TrackModel rTrack = getTrack(userId, track.get_id());
        realm.beginTransaction();
        //if track are existing already and not in our archive, then let first insert them
        if (rTrack == null) {
            insertOrUpdateTrack(track, userId, true);
            rTrack = getTrack(userId, track.get_id());
        }
        rTrack.setFileAvailable(isFileAvailable);
        realm.commitTransaction();
    }


    /**
     * Removes one pending entry by id, opening a transaction only when the entry exists.
     */
    public void deleteDeleteList(String _id) {
        DeleteListModel rDelete = getDeleteList(_id);
        if (rDelete != null) {
            realm.beginTransaction();
            rDelete.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * The query runs before the transaction; deleteAllFromRealm needs a write transaction, so in
     * batch mode the caller must hold one.
     */
    public void deleteAllAlbum(String userId, boolean isBatchDelete) {
        RealmResults<AlbumModel> rAlbums = realm.where(AlbumModel.class).equalTo("_userId", userId).findAll();
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        rAlbums.deleteAllFromRealm();
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    public void deleteAllPlaylist(String userId, boolean isBatchDelete) {
        RealmResults<PlaylistModel> rPlaylists = realm.where(PlaylistModel.class).equalTo("_userId", userId).findAll();
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        rPlaylists.deleteAllFromRealm();
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * For each row a minimal track entity is built so deleteTrack queues a "tracks" delete entry;
     * the album id copied is the stored album's id field. The query filters on _userId only, so
     * the status changes made by deleteTrack do not shrink the live results during the loop, and
     * the rows are then removed, discarding those changes.
     */
    public void deleteAllTrack(String userId, boolean isBatchDelete) {
        RealmResults<TrackModel> rTracks = realm.where(TrackModel.class).equalTo("_userId", userId).findAll();
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        for (int i = 0; i < rTracks.size(); i++) {
            NVKTrack track = new NVKTrack();
            if (rTracks.get(i).get_album() != null) {
                track.set_album(new NVKAlbum());
                track.get_album().set_id(rTracks.get(i).get_album().getId());
            } else {
                track.set_album(null);
            }
            track.set_id(rTracks.get(i).get_trackId());
            deleteTrack(userId, track, true);
        }
        rTracks.deleteAllFromRealm();
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Removes the user's videos without queuing any delete entries.
     */
    public void deleteAllVideos(String userId, boolean isBatchDelete) {
        RealmResults<VideoTrackModel> rTracks = realm.where(VideoTrackModel.class).equalTo("_userId", userId).findAll();
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        rTracks.deleteAllFromRealm();
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Artists are not user-scoped, so every artist row is removed whatever userId is given.
     */
    public void deleteAllArtists(String userId, boolean isBatchDelete) {
        RealmResults<ArtistModel> rArtists = realm.where(ArtistModel.class).findAll();
        if (!isBatchDelete) {
            realm.beginTransaction();
        }
        rArtists.deleteAllFromRealm();
        if (!isBatchDelete) {
            realm.commitTransaction();
        }
    }

    /**
     * Clears every table in the file, users, artists and the pending delete list included, always
     * in its own transaction.
     */
    public void deleteAllContents(String userId) {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /**
     * Creates or updates the artist with the offline flag set, and stores its follower count in
     * the "solreto_pref" preferences under the artist id; that preference write is applied on its
     * own and is not part of the Realm transaction.
     */
    public void followArtist(NVKArtist showArtist, boolean isBatchFollow) {
        ArtistModel rArtist = getArtist(showArtist.get_id());
        if (!isBatchFollow) {
            realm.beginTransaction();
        }
        if (rArtist == null) {
            rArtist = realm.createObject(ArtistModel.class);
        }
        rArtist.set_id(showArtist.get_id());
        rArtist.setDisplayName(showArtist.getDisplayName());
        rArtist.setAvailableOffline(true);

        //Store some data like artist follower to preference
        SharedPreferences sharedPref = context.getSharedPreferences("solreto_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(showArtist.get_id(), showArtist.getFollowersNum());
        editor.apply();
        //Close it
        if (!isBatchFollow) {
            realm.commitTransaction();
        }
    }

    /**
     * The artist row stays so tracks and albums keep linking to it; only the flag is cleared, and
     * a missing artist is ignored.
     */
    public void unFollowArtist(NVKArtist artist, boolean isBatchFollow) {
        ArtistModel rArtist = getArtist(artist.get_id());
        if (!isBatchFollow) {
            realm.beginTransaction();
        }
        if (rArtist != null) {
            rArtist.setAvailableOffline(false);
        }
        if (!isBatchFollow) {
            realm.commitTransaction();
        }
    }

    /**
     * Removes the artist row itself by id; a missing artist leaves only the empty transaction when
     * not batching.
     */
    public void deleteArtist(NVKArtist artist, boolean isBatchAdd) {
        ArtistModel rArtist = realm.where(ArtistModel.class).equalTo("_id", artist.get_id()).findFirst();
        if (!isBatchAdd) {
            realm.beginTransaction();
        }
        if (rArtist != null) {
            rArtist.deleteFromRealm();
        }
        if (!isBatchAdd) {
            realm.commitTransaction();
        }
    }

    /**
     * Reports the follow flag, which followArtist sets and unFollowArtist clears.
     */
    public boolean isArtistInMyArchive(NVKArtist artist) {
        ArtistModel rArtist = getArtist(artist.get_id());
        return (rArtist != null) && (rArtist.getAvailableOffline());
    }

    /**
     * Matches statuses 2 and 4, while isTrackInArchive below matches 2 and 1: a track at 4 counts
     * here but not there, and a failed one at 1 the reverse.
     */
    public TrackModel isTrackInDB(String userId, String rTrackId) {
        return realm
                .where(TrackModel.class)
                .equalTo("_userId", userId)
                .equalTo("_trackId", rTrackId)
                .beginGroup()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .or()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED_NOT_IN_ARHCIVE)
                .endGroup()
                .findFirst();
    }

    public TrackModel isTrackInArchive(String userId, String rTrackId) {
        return realm
                .where(TrackModel.class)
                .equalTo("_userId", userId)
                .equalTo("_trackId", rTrackId)
                .beginGroup()
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .or()
                .equalTo("downloadStatus", DOWNLOAD_FAILED)
                .endGroup()
                .findFirst();
    }

    /**
     * The video id is matched against _trackId, where addNewVideo stores it, and only status 2
     * counts.
     */
    public VideoTrackModel isVideoTrackInArchive(String userId, String videoId) {
        return realm
                .where(VideoTrackModel.class)
                .equalTo("_userId", userId)
                .equalTo("_trackId", videoId)
                .equalTo("downloadStatus", DOWNLOAD_SUCCEEDED)
                .findFirst();
    }

    /**
     * The query does not use userId, so every artist with the offline flag set is returned, each
     * converted with the adapter's context.
     */
    public ArrayList<NVKArtist> getAllArtists(String userId) {
        ArrayList<NVKArtist> artists = new ArrayList<>();
        List<ArtistModel> draft = realm
                .where(ArtistModel.class)
                .equalTo("isAvailableOffline", true)
                .findAll();
        RealmToPOJO mapper = new RealmToPOJO();
        for (ArtistModel rArtist : draft) {
            artists.add(mapper.convertRealmToArtist(rArtist, context));
        }

        return artists;
    }
}
