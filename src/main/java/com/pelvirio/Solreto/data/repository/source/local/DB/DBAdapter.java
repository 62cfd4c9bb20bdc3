/*
 * Persists and reads a media library kept in Realm: tracks, videos, albums, artists, playlists,
 * users, one play queue, search history and deleted-item records. Readers query by id or by the
 * archived and fileAvailable flags, and return either detached copies or live RealmResults. Public
 * writers open a Realm transaction, nearly all of them asynchronous, and hand the transaction's
 * own Realm to overloads that do the work. Those overloads build fresh entity objects from the
 * input, link related rows that are already stored, and save missing ones first. They keep stored
 * download state unless asked to overwrite it. Every query and transaction starts from the one
 * Realm held by the adapter.
 */
package com.pelvirio.Solreto.data.repository.source.local.DB;

import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKDeletedItem;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKQueue;
import com.pelvirio.Solreto.data.model.Entities.NVKSearchHistory;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.model.Entities.NVKVideoDownloadQuality;
import com.pelvirio.Solreto.data.model.Entities.NVKVideoStreamQuality;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm instances are confined to the thread that opened them, so an adapter has to be used on the
 * thread that created or supplied its Realm. Only the asynchronous transactions move work onto a
 * background thread.
 */
public class DBAdapter {

    public static final int CURRENT_SCHEMA_VERSION = 4;

    /**
     * Runs every read in this class and hosts every transaction. Inside each
     * Realm.Transaction.execute the parameter named realm is the transaction's Realm, which hides
     * this field, so calls made there go through the transaction's instance and not through this
     * one.
     */
    private Realm realm;

    public DBAdapter() {
        // Opens the default Realm configuration on the calling thread. That thread then owns the
        // instance used by this adapter.
        realm = Realm.getDefaultInstance();
    }

    public DBAdapter(Realm realm) {
        // Uses a Realm the caller has already opened, for example one with a different
        // configuration. Nothing in this class closes it.
        this.realm = realm;
    }

    public void deleteAllContents() {
        // Deletes every object of every model class in one background transaction. The call
        // returns before the deletion commits, so a read made right after it on this thread may
        // still see the old rows.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
    }

    public void deleteAllSearchHistories() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Collects every stored search history entry so that all of them can be removed in
                // this same write transaction.
                RealmResults<NVKSearchHistory> results = realm.where(NVKSearchHistory.class)
                        .findAll();
                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Removes the deleted-item record with this id in the background. An id with no record does
     * nothing.
     */
    public void deleteDeleteList(final String id) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // findFirst gives null when no record has the id, which the check below handles.
                NVKDeletedItem item = realm.where(NVKDeletedItem.class)
                        .equalTo("_id", id)
                        .findFirst();
                if (item != null) {
                    item.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Looks the album up by id and returns an unmanaged copy from copyFromRealm. The caller can
     * keep, change or pass that copy around without touching the database and without an open
     * Realm. Returns null when no album has this id.
     */
    public NVKAlbum getAlbum(String _id) {
        NVKAlbum album = realm.where(NVKAlbum.class)
                .equalTo("_id", _id)
                .findFirst();
        if (album != null) {
            return realm.copyFromRealm(album);
        }

        // Reached only when album is null, so a missing id yields null.
        return album;
    }

    /**
     * Gives a snapshot list of detached copies of every archived album. Later database changes do
     * not show up in it, unlike the live results from getRealmArchivedAlbums.
     */
    public ArrayList<NVKAlbum> getArchivedAlbums() {
        RealmResults<NVKAlbum> albums = realm.where(NVKAlbum.class)
                .equalTo("archived", true)
                .findAll();
        if (albums != null) {
            return new ArrayList<>(realm.copyFromRealm(albums));
        }
        return new ArrayList<>();
    }

    /**
     * Snapshot copies of the archived artists, built in the same way as getArchivedAlbums.
     */
    public ArrayList<NVKArtist> getArchivedArtists() {
        RealmResults<NVKArtist> artists = realm.where(NVKArtist.class)
                .equalTo("archived", true)
                .findAll();
        if (artists != null) {
            return new ArrayList<>(realm.copyFromRealm(artists));
        }
        return new ArrayList<>();
    }

    /**
     * Snapshot copies of every playlist whose archived flag is true.
     */
    public ArrayList<NVKPlaylist> getArchivedPlayLists() {
        RealmResults<NVKPlaylist> playLists = realm.where(NVKPlaylist.class)
                .equalTo("archived", true)
                .findAll();
        if (playLists != null) {
            return new ArrayList<>(realm.copyFromRealm(playLists));
        }
        return new ArrayList<>();
    }

    /**
     * Snapshot copies of the archived tracks. getRealmArchivedTracks is the live counterpart.
     */
    public ArrayList<NVKTrack> getArchivedTracks() {
        RealmResults<NVKTrack> tracks = realm.where(NVKTrack.class)
                .equalTo("archived", true)
                .findAll();
        if (tracks != null) {
            return new ArrayList<>(realm.copyFromRealm(tracks));
        }
        return new ArrayList<>();
    }

    /**
     * Snapshot copies of the archived videos, detached from the Realm.
     */
    public ArrayList<NVKVideo> getArchivedVideos() {
        RealmResults<NVKVideo> videos = realm.where(NVKVideo.class)
                .equalTo("archived", true)
                .findAll();
        if (videos != null) {
            return new ArrayList<>(realm.copyFromRealm(videos));
        }
        return new ArrayList<>();
    }

    /**
     * Returns a detached copy of the artist with this id, or null when there is none.
     */
    public NVKArtist getArtist(String _id) {
        NVKArtist artist = realm.where(NVKArtist.class)
                .equalTo("_id", _id)
                .findFirst();

        if (artist != null) {
            return realm.copyFromRealm(artist);
        }

        return artist;
    }

    /**
     * Returns a detached copy of the deleted-item record with this id, or null when there is none.
     */
    public NVKDeletedItem getDeletedItem(String _id) {
        NVKDeletedItem item = realm.where(NVKDeletedItem.class)
                .equalTo("_id", _id)
                .findFirst();

        if (item != null) {
            return realm.copyFromRealm(item);
        }

        return item;
    }

    /**
     * Copies every deleted-item record with no filter into a plain list.
     */
    public ArrayList<NVKDeletedItem> getDeletedItems() {
        RealmResults<NVKDeletedItem> items = realm.where(NVKDeletedItem.class).findAll();
        if (items != null) {
            return new ArrayList<>(realm.copyFromRealm(items));
        }
        return new ArrayList<>();
    }

    /**
     * Overlays locally stored state onto tracks obtained elsewhere. For each input track whose id
     * is stored, it copies in the archived flag and time, the trial-download flag, the downloaded
     * quality, file availability and download time from storage. Every other field of the input is
     * left alone, and inputs with no stored row come back unchanged. The input list is changed in
     * place and then returned.
     */
    public ArrayList<NVKTrack> getMergedTracks(ArrayList<NVKTrack> inputTracks) {
        // An empty input skips the query and comes straight back.
        if (inputTracks.size() > 0) {
            ArrayList<String> ids = new ArrayList<>();
            for (NVKTrack inputTrack : inputTracks) {
                ids.add(inputTrack.get_id());
            }
            // Fetches all matching rows in one query instead of one lookup per input track.
            RealmResults<NVKTrack> tracks = realm.where(NVKTrack.class)
                    .in("_id", ids.toArray(new String[0]))
                    .findAll();
            if (tracks != null) {
                // Works on detached copies, so the values read below do not depend on the live
                // Realm objects.
                List<NVKTrack> cTracks = realm.copyFromRealm(tracks);
                // Nested scan: 50 input tracks against 40 stored matches costs up to 50 × 40 =
                // 2,000 id comparisons. Input order is kept because only index i is written.
                for (int i = 0; i < inputTracks.size(); i ++) {
                    for (NVKTrack track : cTracks) {
                        if (track.get_id().equals(inputTracks.get(i).get_id())) {
                            NVKTrack trackToChange = inputTracks.get(i);
                            trackToChange.setArchived(track.isArchived());
                            trackToChange.setArchivedAt(track.getArchivedAt());
                            trackToChange.setTrialDownload(track.isTrialDownload());
                            trackToChange.setDownloadedQuality(track.getDownloadedQuality());
                            trackToChange.setFileAvailable(track.isFileAvailable());
                            trackToChange.setDownloadedAt(track.getDownloadedAt());
                            inputTracks.set(i, trackToChange);
                            // Stops at the first stored row with this id and moves on to the next
                            // input track.
                            break;
                        }
                    }
                }
            }
        }
        return inputTracks;
    }

    /**
     * Single-video merge that takes only the archived flag, downloaded quality and file
     * availability from storage. archivedAt and downloadedAt stay as they are on the input, unlike
     * getMergedVideos. An input with no stored row is returned untouched.
     */
    public NVKVideo getMergedVideo(NVKVideo input) {
        NVKVideo video = realm.where(NVKVideo.class)
                .equalTo("_id", input.get_id())
                .findFirst();

        if (video != null) {
            NVKVideo cVideo = realm.copyFromRealm(video);
            input.setArchived(cVideo.isArchived());
            input.setDownloadedQuality(cVideo.getDownloadedQuality());
            input.setFileAvailable(cVideo.isFileAvailable());
        }
        return input;
    }

    /**
     * Same overlay as getMergedTracks, for videos. When an id is stored, the archived flag and
     * time, downloaded quality, file availability and download time are copied from storage into
     * the input video, and the changed input list is returned.
     */
    public ArrayList<NVKVideo> getMergedVideos(ArrayList<NVKVideo> inputVideos) {
        if (inputVideos.size() > 0) {
            ArrayList<String> ids = new ArrayList<>();
            for (NVKVideo inputVideo : inputVideos) {
                ids.add(inputVideo.get_id());
            }
            // One query with in() for every input id. Inputs that have no stored row are simply
            // never matched in the loop below.
            RealmResults<NVKVideo> videos = realm.where(NVKVideo.class)
                    .in("_id", ids.toArray(new String[0]))
                    .findAll();
            if (videos != null) {
                List<NVKVideo> cVideos = realm.copyFromRealm(videos);
                for (int i = 0; i < inputVideos.size(); i ++) {
                    for (NVKVideo video : cVideos) {
                        if (video.get_id().equals(inputVideos.get(i).get_id())) {
                            NVKVideo videoToChange = inputVideos.get(i);
                            videoToChange.setArchived(video.isArchived());
                            videoToChange.setArchivedAt(video.getArchivedAt());
                            videoToChange.setDownloadedQuality(video.getDownloadedQuality());
                            videoToChange.setFileAvailable(video.isFileAvailable());
                            videoToChange.setDownloadedAt(video.getDownloadedAt());
                            inputVideos.set(i, videoToChange);
                            break;
                        }
                    }
                }
            }
        }
        return inputVideos;
    }

    /**
     * Snapshot copies of the tracks whose fileAvailable flag is set. removeAllFiles and
     * removeTrackFiles clear that flag.
     */
    public ArrayList<NVKTrack> getOfflineTracks() {
        RealmResults<NVKTrack> tracks = realm.where(NVKTrack.class)
                .equalTo("fileAvailable", true)
                .findAll();
        if (tracks != null) {
            return new ArrayList<>(realm.copyFromRealm(tracks));
        }
        return new ArrayList<>();
    }

    /**
     * Snapshot copies of the videos whose fileAvailable flag is set.
     */
    public ArrayList<NVKVideo> getOfflineVideos() {
        RealmResults<NVKVideo> videos = realm.where(NVKVideo.class)
                .equalTo("fileAvailable", true)
                .findAll();
        if (videos != null) {
            return new ArrayList<>(realm.copyFromRealm(videos));
        }
        return new ArrayList<>();
    }

    /**
     * Returns a detached copy of the playlist with this id, or null when there is none.
     */
    public NVKPlaylist getPlaylist(String _id) {
        NVKPlaylist playlist = realm.where(NVKPlaylist.class)
                .equalTo("_id", _id)
                .findFirst();

        if (playlist != null) {
            return realm.copyFromRealm(playlist);
        }

        return playlist;
    }

    /**
     * The queue is held as one row with key 1, the key that insertOrUpdateQueue gives every queue
     * it saves. Returns null until a queue has been saved.
     */
    public NVKQueue getQueue() {
        NVKQueue queue = realm.where(NVKQueue.class)
                .equalTo("key", 1)
                .findFirst();

        if (queue != null) {
            return realm.copyFromRealm(queue);
        }

        return queue;
    }

    /**
     * Hands out the same Realm this adapter uses, so callers can run their own queries or
     * transactions on the same thread.
     */
    public Realm getRealm() {
        return realm;
    }

    /**
     * Returns live, managed results instead of copies. They update as the database changes and may
     * only be used on this Realm's thread while it stays open.
     */
    public RealmResults<NVKAlbum> getRealmArchivedAlbums() {
        return realm.where(NVKAlbum.class)
                .equalTo("archived", true)
                .findAll();
    }

    /**
     * Live results for archived artists. The same thread and lifetime rules as
     * getRealmArchivedAlbums apply.
     */
    public RealmResults<NVKArtist> getRealmArchivedArtists() {
        return realm.where(NVKArtist.class)
                .equalTo("archived", true)
                .findAll();
    }

    /**
     * Live results for archived playlists.
     */
    public RealmResults<NVKPlaylist> getRealmArchivedPlaylists() {
        return realm.where(NVKPlaylist.class)
                .equalTo("archived", true)
                .findAll();
    }

    /**
     * Live results for archived tracks. getArchivedTracks returns a snapshot instead.
     */
    public RealmResults<NVKTrack> getRealmArchivedTracks() {
        return realm.where(NVKTrack.class)
                .equalTo("archived", true)
                .findAll();
    }

    public RealmResults<NVKVideo> getRealmArchivedVideos() {
        return realm.where(NVKVideo.class)
                .equalTo("archived", true)
                .findAll();
    }

    /**
     * Live results for tracks marked as having a file available. They change as the update and
     * remove methods toggle fileAvailable.
     */
    public RealmResults<NVKTrack> getRealmOfflineTracks() {
        return realm.where(NVKTrack.class)
                .equalTo("fileAvailable", true)
                .findAll();
    }

    /**
     * Live results for videos whose fileAvailable flag is set.
     */
    public RealmResults<NVKVideo> getRealmOfflineVideos() {
        return realm.where(NVKVideo.class)
                .equalTo("fileAvailable", true)
                .findAll();
    }

    /**
     * Snapshot copies of every search history entry.
     */
    public ArrayList<NVKSearchHistory> getSearchHistories() {
        RealmResults<NVKSearchHistory> histories = realm.where(NVKSearchHistory.class).findAll();
        if (histories != null) {
            return new ArrayList<>(realm.copyFromRealm(histories));
        }
        return new ArrayList<>();
    }

    /**
     * Counts the rows by loading the full result set and taking its size. No copies are made.
     */
    public int getSearchHistorySize() {
        RealmResults<NVKSearchHistory> results = realm.where(NVKSearchHistory.class).findAll();
        return results.size();
    }

    public NVKTrack getTrack(String _id) {
        NVKTrack track = realm.where(NVKTrack.class)
                .equalTo("_id", _id)
                .findFirst();

        if (track != null) {
            return realm.copyFromRealm(track);
        }

        return track;
    }

    /**
     * Counts tracks that are marked as trial downloads and also still have a file available; the
     * two equalTo filters are combined with AND. For example, 3 trial tracks of which 1 had its
     * file removed give 2.
     */
    public long getTrialDownloadsCount() {
        return realm.where(NVKTrack.class)
                .equalTo("trialDownload", true)
                .equalTo("fileAvailable", true)
                .count();
    }

    /**
     * Returns a detached copy of the user with this id, or null when there is none.
     */
    public NVKUser getUser(String _id) {
        NVKUser user = realm.where(NVKUser.class)
                .equalTo("_id", _id)
                .findFirst();

        if (user != null) {
            return realm.copyFromRealm(user);
        }

        return user;
    }

    /**
     * Returns a detached copy of the video with this id, or null when there is none.
     */
    public NVKVideo getVideo(String _id) {
        NVKVideo video = realm.where(NVKVideo.class)
                .equalTo("_id", _id)
                .findFirst();

        if (video != null) {
            return realm.copyFromRealm(video);
        }

        return video;
    }

    /**
     * Saves the album in a background transaction with updateRelations true, so its artists and
     * tracks are linked and any missing ones are saved too.
     */
    public void insertOrUpdateAlbum(NVKAlbum album) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateAlbum(album, true, realm);
            }
        });
    }

    /**
     * Saves the artist in a background transaction. Only the fields that the Realm-taking overload
     * copies are stored.
     */
    public void insertOrUpdateArtist(NVKArtist artist) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateArtist(artist, true, realm);
            }
        });
    }

    /**
     * Builds an unmanaged record here on the calling thread; an unmanaged object can be handed to
     * the background transaction. insertOrUpdate then updates the row that shares its primary key,
     * or inserts a new one.
     */
    public void insertOrUpdateDeletedItem(String id, String type, String quality) {
        NVKDeletedItem item = new NVKDeletedItem();
        item.set_id(id);
        item.setType(type);
        item.setQuality(quality);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(item);
            }
        });
    }

    /**
     * Saves the playlist in the background, together with its tracks and owner.
     */
    public void insertOrUpdatePlaylist(NVKPlaylist playList) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdatePlaylist(playList, true, realm);
            }
        });
    }

    /**
     * Unlike the other writers, this one uses executeTransaction, which runs synchronously on the
     * calling thread and blocks until the commit. A getQueue call right after it therefore sees
     * the new queue.
     */
    public void insertOrUpdateQueue(final NVKQueue queue) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateQueue(queue, true, realm);
            }
        });
    }

    /**
     * Keeps each search term once. Every stored row with the same text is deleted before the new
     * row is inserted, in the same transaction. For example, searching rock twice leaves a single
     * rock row, the one written last.
     */
    public void insertOrUpdateSearchHistory(String text) {
        final NVKSearchHistory newItem = new NVKSearchHistory();
        newItem.setText(text);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<NVKSearchHistory> results = realm.where(NVKSearchHistory.class)
                        .equalTo("text", text)
                        .findAll();
                results.deleteAllFromRealm();
                realm.insertOrUpdate(newItem);
            }
        });
    }

    /**
     * Saves one track in the background with its relations refreshed. updateFile decides whether
     * the input's download fields replace the stored ones.
     */
    public void insertOrUpdateTrack(NVKTrack track, boolean updateFile) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateTrack(track, true, updateFile, realm);
            }
        });
    }

    /**
     * Saves a batch of tracks in one background transaction through the list overload below.
     */
    public void insertOrUpdateTracks(List<NVKTrack> tracks, boolean updateRelations, boolean updateFile) {
        realm.executeTransactionAsync(realm -> insertTracksInTransaction(tracks, updateRelations, updateFile, realm));
    }

    /**
     * Passes the background transaction's Realm on to the batch writer.
     */
    private void insertTracksInTransaction(List<NVKTrack> tracks, boolean updateRelations, boolean updateFile, Realm realm) {
        insertOrUpdateTracks(tracks, updateRelations, updateFile, realm);
    }

    /**
     * Sets file availability for several tracks in one background transaction.
     */
    public void updateTrackFileAvailability(List<String> trackIds, boolean fileAvailable, boolean trialDownload, String quality) {
        realm.executeTransactionAsync(realm -> updateTrackFileAvailabilityInTransaction(trackIds, fileAvailable, trialDownload, quality, realm));
    }

    /**
     * Passes the background Realm on to the list overload of updateTrackFileAvailability.
     */
    private void updateTrackFileAvailabilityInTransaction(List<String> trackIds, boolean fileAvailable, boolean trialDownload, String quality,Realm realm) {
        updateTrackFileAvailability(trackIds, fileAvailable, trialDownload, quality,realm);
    }

    /**
     * Saves the user in a background transaction. Only the fields that the private overload copies
     * are stored.
     */
    public void insertOrUpdateUser(NVKUser user) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateUser(user, true, realm);
            }
        });
    }

    /**
     * Saves one video in the background with stream and download qualities and artists. updateFile
     * decides whether the input's download fields replace the stored ones.
     */
    public void insertOrUpdateVideo(NVKVideo video, boolean updateFile) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateVideo(video, true, updateFile, realm);
            }
        });
    }

    /**
     * Clears fileAvailable on every track and every video, and also the trial-download flag on
     * tracks, in one background transaction. Downloaded quality and download time are left as they
     * were.
     */
    public void removeAllFiles() {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<NVKTrack> tracks = realm.where(NVKTrack.class)
                        .findAll();
                for (int i = 0; i < tracks.size(); i ++) {
                    // Changes to managed objects inside a write transaction are saved when it
                    // commits.
                    tracks.get(i).setFileAvailable(false);
                    tracks.get(i).setTrialDownload(false);
                }
                realm.insertOrUpdate(tracks);

                RealmResults<NVKVideo> videos = realm.where(NVKVideo.class)
                        .findAll();
                // Videos only get fileAvailable cleared; they have no trial flag to reset here.
                for (int i = 0; i < videos.size(); i ++) {
                    videos.get(i).setFileAvailable(false);
                }
            }
        });
    }

    /**
     * Only the ids of the given tracks are used. Stored tracks with those ids lose the file and
     * trial flags, and ids with no stored row are ignored.
     */
    public void removeTrackFiles(ArrayList<NVKTrack> tracks) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The caller's list is read on the background thread, so it should not be changed
                // until the transaction has run.
                ArrayList<String> ids = new ArrayList<>();
                for (NVKTrack track : tracks) {
                    ids.add(track.get_id());
                }
                RealmResults<NVKTrack> dbTracks = realm.where(NVKTrack.class)
                        .in("_id", ids.toArray(new String[0]))
                        .findAll();
                for (int i = 0; i < dbTracks.size(); i ++) {
                    dbTracks.get(i).setFileAvailable(false);
                    dbTracks.get(i).setTrialDownload(false);
                }
            }
        });
    }

    /**
     * Clears fileAvailable on the stored videos whose ids appear in the given list. Ids that are
     * not stored are skipped.
     */
    public void removeVideoFiles(ArrayList<NVKVideo> videos) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ArrayList<String> ids = new ArrayList<>();
                for (NVKVideo video : videos) {
                    ids.add(video.get_id());
                }
                RealmResults<NVKVideo> dbVideos = realm.where(NVKVideo.class)
                        .in("_id", ids.toArray(new String[0]))
                        .findAll();
                for (int i = 0; i < dbVideos.size(); i ++) {
                    dbVideos.get(i).setFileAvailable(false);
                }
            }
        });
    }

    /**
     * Sets only the archived flag, in the background. archivedAt is not changed, and a missing id
     * does nothing.
     */
    public void updateAlbumArchived(final String _id, final boolean archived) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateAlbumArchived(_id, archived, realm);
            }
        });
    }

    /**
     * Sets both the archived flag and the following flag of the artist in one background
     * transaction.
     */
    public void updateArtistArchived(final String _id, final boolean archived, final boolean isUserFollowing) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateArtistArchived(_id, archived, isUserFollowing, realm);
            }
        });
    }

    /**
     * Sets the archived and following flags of the playlist in the background. A missing id does
     * nothing.
     */
    public void updatePlaylistArchived(final String _id, final boolean archived, final boolean isUserFollowing) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updatePlaylistArchived(_id, archived, isUserFollowing, realm);
            }
        });
    }

    /**
     * Sets only the track's archived flag, in a background transaction.
     */
    public void updateTrackArchived(final String _id, final boolean archived) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateTrackArchived(_id, archived, realm);
            }
        });
    }

    /**
     * Replaces the stored downloaded quality string of a single track and leaves its other
     * download fields alone.
     */
    public void updateTrackDownloadQuality(final String _id, final String quality) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NVKTrack track = realm.where(NVKTrack.class)
                        .equalTo("_id", _id)
                        .findFirst();
                if (track != null) {
                    track.setDownloadedQuality(quality);
                }
            }
        });
    }

    /**
     * Background wrapper for the single-id track overload, which stamps downloadedAt when the file
     * becomes available.
     */
    public void updateTrackFileAvailability(final String _id, final boolean fileAvailable, final boolean trialDownload, final String quality) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateTrackFileAvailability(_id, fileAvailable, trialDownload, quality, realm);
            }
        });
    }

    /**
     * Sets only the video's archived flag, in a background transaction.
     */
    public void updateVideoArchived(final String _id, final boolean archived) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateVideoArchived(_id, archived, realm);
            }
        });
    }

    /**
     * Builds a new download-quality object from the given one's quality, title and size, copies it
     * into the Realm, and points the video at that managed copy. The object passed in is never
     * itself stored. A missing video id does nothing.
     */
    public void updateVideoDownloadedQuality(final String _id, final NVKVideoDownloadQuality downloadQuality) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NVKVideo video = realm.where(NVKVideo.class)
                        .equalTo("_id", _id)
                        .findFirst();
                if (video != null) {
                    NVKVideoDownloadQuality quality = new NVKVideoDownloadQuality();
                    quality.setQuality(downloadQuality.getQuality());
                    quality.setTitle(downloadQuality.getTitle());
                    quality.setSize(downloadQuality.getSize());
                    video.setDownloadedQuality(realm.copyToRealm(quality));
                    realm.insertOrUpdate(video);
                }
            }
        });
    }

    /**
     * Background wrapper for the single-id video overload.
     */
    public void updateVideoFileAvailability(String _id, final boolean fileAvailable, final NVKVideoDownloadQuality downloadedQuality) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateVideoFileAvailability(_id, fileAvailable, downloadedQuality, realm);
            }
        });
    }

    /**
     * Background wrapper for the list overload, applying one availability and quality to every id.
     */
    public void updateVideoFileAvailability(List<String> videoIds, boolean fileAvailable, NVKVideoDownloadQuality downloadQuality) {
        realm.executeTransactionAsync(realm -> updateVideoFileAvailability(videoIds, fileAvailable, downloadQuality, realm));
    }

    /**
     * Writes a fresh user holding only the id, display name, avatar flag and premium flag. Any
     * other field gets the fresh object's default value.
     */
    private void insertOrUpdateUser(NVKUser user, boolean updateRelations, Realm realm) {
        NVKUser newUser = new NVKUser();
        newUser.set_id(user.get_id());
        newUser.setDisplayName(user.getDisplayName());
        newUser.setHasAvatar(user.hasAvatar());
        newUser.setPremium(user.isPremium());

        realm.insertOrUpdate(newUser);
    }

    /**
     * Writes a fresh album holding the input's scalar fields. With updateRelations set, it also
     * rebuilds the artist and track lists, reusing stored rows and saving missing ones first.
     * Without it, the new object's lists are never assigned. Must be called inside a write
     * transaction on realm.
     */
    public void insertOrUpdateAlbum(NVKAlbum album, boolean updateRelations, Realm realm) {
        NVKAlbum newAlbum = new NVKAlbum();
        newAlbum.set_id(album.get_id());
        newAlbum.setTitle(album.getTitle());
        newAlbum.setSingle(album.isSingle());
        newAlbum.setFreeDownload(album.isFreeDownload());
        newAlbum.setPremium(album.isPremium());
        newAlbum.setPermanentDownloadEnabled(album.isPermanentDownloadEnabled());
        newAlbum.setPermanentDownloadAccess(album.isPermanentDownloadAccess());
        newAlbum.setArchived(album.isArchived());
        newAlbum.setArchivedAt(album.getArchivedAt());
        newAlbum.setTracksNum(album.getTracksNum());
        newAlbum.setDuration(album.getDuration());
        newAlbum.setDescription(album.getDescription());
        newAlbum.setReleaseDate(album.getReleaseDate());
        newAlbum.setjReleaseDate(album.getjReleaseDate());

        // insertOrUpdateTrack passes false here when it creates a missing album, so that album
        // does not go back through its tracks. This keeps the track and album writers from calling
        // each other in a loop.
        if (updateRelations) {
            RealmList<NVKArtist> artists = album.get_artists();
            if (artists != null && artists.size() > 0) {
                RealmList<NVKArtist> newArtists = new RealmList<>();
                String[] ids = new String[artists.size()];
                for (int j = 0; j < artists.size(); j++) {
                    ids[j] = artists.get(j).get_id();
                }
                List<NVKArtist> existArtists = realm.where(NVKArtist.class)
                        .in("_id", ids)
                        .findAll();

                // Keeps the input order by matching each input artist against the stored rows by
                // id. For example, input [a, b] with only b stored gives [input a, stored b], and
                // a is saved through insertOrUpdateArtist.
                for (int i = 0; i < artists.size(); i++) {
                    boolean found = false;
                    if (existArtists != null && existArtists.size() > 0) {
                        for (NVKArtist eArtist : existArtists) {
                            if (artists.get(i).get_id().equals(eArtist.get_id())) {
                                found = true;
                                newArtists.add(eArtist);
                                break;
                            }
                        }
                    }
                    if (!found) {
                        newArtists.add(artists.get(i));
                        insertOrUpdateArtist(newArtists.get(newArtists.size() - 1), true, realm);
                    }
                }
                newAlbum.set_artists(newArtists);
            }
            RealmList<NVKTrack> tracks = album.get_tracks();
            if (tracks != null && tracks.size() > 0) {
                RealmList<NVKTrack> newTracks = new RealmList<>();
                // Stored tracks are found through their album link, not by id. A track stored
                // under a different album therefore counts as not found and goes through the
                // insert path below.
                List<NVKTrack> existTracks = realm.where(NVKTrack.class)
                        .equalTo("_album._id", album.get_id())
                        .findAll();
                for (int i = 0; i < tracks.size(); i++) {
                    boolean found = false;
                    if (existTracks != null && existTracks.size() > 0) {
                        for (NVKTrack eTrack : existTracks) {
                            if (tracks.get(i).get_id().equals(eTrack.get_id())) {
                                found = true;
                                newTracks.add(eTrack);
                                break;
                            }
                        }
                    }
                    if (!found) {
                        NVKTrack newTrack = tracks.get(i);
                        // Points the input track at the album being built, then saves it with
                        // updateRelations false, so insertOrUpdateTrack does no album lookup of
                        // its own. updateFile false keeps any stored download state.
                        newTrack.set_album(newAlbum);
                        newTracks.add(newTrack);
                        insertOrUpdateTrack(newTracks.get(newTracks.size() - 1), false, false, realm);
                    }
                }
                newAlbum.set_tracks(newTracks);
            }
        }

        realm.insertOrUpdate(newAlbum);
    }

    /**
     * Writes a fresh artist with only the id, display name, archived flag and archived time copied
     * from the input. No other relation is touched.
     */
    public void insertOrUpdateArtist(NVKArtist artist, boolean updateRelations, Realm realm) {
        NVKArtist newArtist = new NVKArtist();
        newArtist.set_id(artist.get_id());
        newArtist.setDisplayName(artist.getDisplayName());
        newArtist.setArchived(artist.isArchived());
        newArtist.setArchivedAt(artist.getArchivedAt());

        realm.insertOrUpdate(newArtist);
    }

    /**
     * Writes a fresh playlist from the input's scalar fields. The track list and the owner are
     * rebuilt on every call, reusing stored rows where the ids are found. The input must have a
     * user, because that user's id is read without a null check.
     */
    public void insertOrUpdatePlaylist(NVKPlaylist playlist, boolean updateRelations, Realm realm) {
        NVKPlaylist newPlaylist = new NVKPlaylist();
        newPlaylist.set_id(playlist.get_id());
        newPlaylist.setTitle(playlist.getTitle());
        newPlaylist.setIsPrivate(playlist.isPrivate());
        newPlaylist.setTracksNum(playlist.getTracksNum());
        newPlaylist.setDuration(playlist.getDuration());
        newPlaylist.setCreated(playlist.getCreated());
        newPlaylist.setUpdated(playlist.getUpdated());
        newPlaylist.setDescription(playlist.getDescription());
        newPlaylist.setArchived(playlist.isArchived());
        newPlaylist.setArchivedAt(playlist.getArchivedAt());


        RealmList<NVKTrack> tracks = playlist.get_tracks();
        if (tracks != null && tracks.size() > 0) {
            RealmList<NVKTrack> newTracks = new RealmList<>();
            String[] ids = new String[tracks.size()];
            for (int j = 0; j < tracks.size(); j++) {
                ids[j] = tracks.get(j).get_id();
            }
            List<NVKTrack> existTracks = realm.where(NVKTrack.class)
                    .in("_id", ids)
                    .findAll();

            // Keeps playlist order. Unstored tracks are saved with updateRelations true, so each
            // of them must carry an album, which is then looked up or inserted. updateFile false
            // keeps download state already stored under the same id.
            for (int i = 0; i < tracks.size(); i++) {
                boolean found = false;
                if (existTracks != null && existTracks.size() > 0) {
                    for (NVKTrack eTrack : existTracks) {
                        if (tracks.get(i).get_id().equals(eTrack.get_id())) {
                            found = true;
                            newTracks.add(eTrack);
                            break;
                        }
                    }
                }
                if (!found) {
                    newTracks.add(tracks.get(i));
                    insertOrUpdateTrack(newTracks.get(newTracks.size() - 1), true, false, realm);
                }
            }
            newPlaylist.set_tracks(newTracks);
        }

        // Links the stored owner when one exists, so the playlist refers to the managed row.
        NVKUser user = realm.where(NVKUser.class)
                .equalTo("_id", playlist.get_user().get_id())
                .findFirst();
        if (user == null) {
            user = playlist.get_user();
            // Saves the owner first when it is not stored yet, then links the input user object
            // itself.
            insertOrUpdateUser(user, true, realm);
        }
        newPlaylist.set_user(user);


        realm.insertOrUpdate(newPlaylist);
    }

    /**
     * Stores the queue as the row with key 1. It copies the current track index and the last
     * player position, and rebuilds the track list from stored tracks where possible.
     */
    public void insertOrUpdateQueue(NVKQueue queue, boolean updateRelations, Realm realm) {
        NVKQueue newQueue = new NVKQueue();
        newQueue.setCurrentTrackQueueIndex(queue.getCurrentTrackQueueIndex());
        newQueue.setLastPlayerPosition(queue.getLastPlayerPosition());
        // Fixed key that matches the one getQueue filters on, so each save targets the same queue
        // row.
        newQueue.setKey(1);

        RealmList<NVKTrack> tracks = queue.get_tracks();
        if (tracks != null && tracks.size() > 0) {
            RealmList<NVKTrack> newTracks = new RealmList<>();
            String[] ids = new String[tracks.size()];
            for (int j = 0; j < tracks.size(); j++) {
                ids[j] = tracks.get(j).get_id();
            }
            List<NVKTrack> existTracks = realm.where(NVKTrack.class)
                    .in("_id", ids)
                    .findAll();

            // Order and repeats are kept. For example, input [t1, t2, t1] with only t1 stored
            // gives [stored t1, input t2, stored t1], and t2 is saved with its album.
            for (int i = 0; i < tracks.size(); i++) {
                boolean found = false;
                if (existTracks != null && existTracks.size() > 0) {
                    for (NVKTrack eTrack : existTracks) {
                        if (tracks.get(i).get_id().equals(eTrack.get_id())) {
                            found = true;
                            newTracks.add(eTrack);
                            break;
                        }
                    }
                }
                if (!found) {
                    newTracks.add(tracks.get(i));
                    insertOrUpdateTrack(newTracks.get(newTracks.size() - 1), true, false, realm);
                }
            }
            newQueue.set_tracks(newTracks);
        }

        realm.insertOrUpdate(newQueue);
    }

    /**
     * Writes a fresh track built from the input, inside the caller's write transaction. An
     * IllegalArgumentException raised in the body is caught and printed. The write for this track
     * is then skipped, but the surrounding transaction goes on, and rows saved earlier in the body
     * stay in it.
     */
    public void insertOrUpdateTrack(NVKTrack track, boolean updateRelations, boolean updateFile, Realm realm) {
        try {
            NVKTrack newTrack = new NVKTrack();
            newTrack.set_id(track.get_id());
            newTrack.setTitle(track.getTitle());
            newTrack.setDuration(track.getDuration());
            newTrack.setDisk(track.getDisk());
            newTrack.setPremium(track.isPremium());
            newTrack.setFreeDownload(track.isFreeDownload());
            newTrack.setTrialDownload(track.isTrialDownload());
            newTrack.setTrackNumber(track.getTrackNumber());
            newTrack.setArchived(track.isArchived());
            newTrack.setArchivedAt(track.getArchivedAt());
            newTrack.setFileAvailable(track.isFileAvailable());
            newTrack.setDownloadedAt(track.getDownloadedAt());
            newTrack.setDownloadedQuality(track.getDownloadedQuality());

            // Keeps the stored download state. For example, an incoming track with fileAvailable
            // false, written over a stored track with fileAvailable true, stays true, and the
            // stored trial flag, time and quality are kept too. With updateFile true the input's
            // values win.
            if (!updateFile) {
                NVKTrack dbTrack = realm.where(NVKTrack.class)
                        .equalTo("_id", track.get_id())
                        .findFirst();
                if (dbTrack != null) {
                    newTrack.setTrialDownload(dbTrack.isTrialDownload());
                    newTrack.setFileAvailable(dbTrack.isFileAvailable());
                    newTrack.setDownloadedAt(dbTrack.getDownloadedAt());
                    newTrack.setDownloadedQuality(dbTrack.getDownloadedQuality());
                }
            }

            // With this set, the input must have an album, because its id is read without a null
            // check. A stored album is linked; otherwise the input album is saved first.
            if (updateRelations) {
                NVKAlbum album = realm.where(NVKAlbum.class)
                        .equalTo("_id", track.get_album().get_id())
                        .findFirst();
                if (album == null) {
                    album = track.get_album();
                    // Passing false keeps the album writer from walking back into its tracks and
                    // calling this method again.
                    insertOrUpdateAlbum(album, false, realm);
                }
                newTrack.set_album(album);
            }
            RealmList<NVKArtist> newArtists = new RealmList<>();
            RealmList<NVKArtist> artists = track.get_artists();
            // The input's artist list must be non-null, because its size is read with no check.
            // Artists are rebuilt whatever the flags say.
            String[] ids = new String[artists.size()];
            for (int j = 0; j < artists.size(); j++) {
                ids[j] = artists.get(j).get_id();
            }
            List<NVKArtist> existArtists = realm.where(NVKArtist.class)
                    .in("_id", ids)
                    .findAll();

            // Each input artist becomes either the stored row with the same id or, if none is
            // stored, the input artist itself, which is saved first. Input order is kept.
            for (int i = 0; i < artists.size(); i++) {
                boolean found = false;
                if (existArtists != null && existArtists.size() > 0) {
                    for (NVKArtist eArtist : existArtists) {
                        if (artists.get(i).get_id().equals(eArtist.get_id())) {
                            found = true;
                            newArtists.add(eArtist);
                            break;
                        }
                    }
                }
                if (!found) {
                    newArtists.add(artists.get(i));
                    insertOrUpdateArtist(newArtists.get(newArtists.size() - 1), true, realm);
                }
            }
            newTrack.set_artists(newArtists);

            realm.insertOrUpdate(newTrack);
        }catch (IllegalArgumentException ex){
            System.out.println("Here it is!");
        }

    }

    /**
     * Batch form of insertOrUpdateTrack with the same field copying, download-state handling and
     * relation handling. Every new track is built first and all of them are written together at
     * the end. There is no exception handler here, so an error propagates to the caller instead of
     * skipping one track.
     */
    public void insertOrUpdateTracks(List<NVKTrack> tracks, boolean updateRelations, boolean updateFile, Realm realm) {
        List<NVKTrack> newTracks = new ArrayList<>();

        for (NVKTrack track : tracks) {
            NVKTrack newTrack = new NVKTrack();
            newTrack.set_id(track.get_id());
            newTrack.setTitle(track.getTitle());
            newTrack.setDuration(track.getDuration());
            newTrack.setDisk(track.getDisk());
            newTrack.setPremium(track.isPremium());
            newTrack.setFreeDownload(track.isFreeDownload());
            newTrack.setTrialDownload(track.isTrialDownload());
            newTrack.setTrackNumber(track.getTrackNumber());
            newTrack.setArchived(track.isArchived());
            newTrack.setArchivedAt(track.getArchivedAt());
            newTrack.setFileAvailable(track.isFileAvailable());
            newTrack.setDownloadedAt(track.getDownloadedAt());
            newTrack.setDownloadedQuality(track.getDownloadedQuality());

            // Compares against storage as it was before this batch, because the new tracks are
            // written only after the loop. A repeated id in the input therefore sees the older
            // stored row.
            if (!updateFile) {
                NVKTrack dbTrack = realm.where(NVKTrack.class)
                        .equalTo("_id", track.get_id())
                        .findFirst();
                if (dbTrack != null) {
                    newTrack.setTrialDownload(dbTrack.isTrialDownload());
                    newTrack.setFileAvailable(dbTrack.isFileAvailable());
                    newTrack.setDownloadedAt(dbTrack.getDownloadedAt());
                    newTrack.setDownloadedQuality(dbTrack.getDownloadedQuality());
                }
            }

            if (updateRelations) {
                NVKAlbum album = realm.where(NVKAlbum.class)
                        .equalTo("_id", track.get_album().get_id())
                        .findFirst();
                if (album == null) {
                    album = track.get_album();
                    // Missing albums and artists are written right away inside the loop, while the
                    // tracks wait for the single write at the end.
                    insertOrUpdateAlbum(album, false, realm);
                }
                newTrack.set_album(album);
            }
            RealmList<NVKArtist> newArtists = new RealmList<>();
            RealmList<NVKArtist> artists = track.get_artists();
            String[] ids = new String[artists.size()];
            for (int j = 0; j < artists.size(); j++) {
                ids[j] = artists.get(j).get_id();
            }
            List<NVKArtist> existArtists = realm.where(NVKArtist.class)
                    .in("_id", ids)
                    .findAll();

            for (int i = 0; i < artists.size(); i++) {
                boolean found = false;
                if (existArtists != null && existArtists.size() > 0) {
                    for (NVKArtist eArtist : existArtists) {
                        if (artists.get(i).get_id().equals(eArtist.get_id())) {
                            found = true;
                            newArtists.add(eArtist);
                            break;
                        }
                    }
                }
                if (!found) {
                    newArtists.add(artists.get(i));
                    insertOrUpdateArtist(newArtists.get(newArtists.size() - 1), true, realm);
                }
            }
            newTrack.set_artists(newArtists);

           newTracks.add(newTrack);
        }
        // A single insertOrUpdate call for the whole batch, made after every track has been built.
        realm.insertOrUpdate(newTracks);
    }

    /**
     * Saves a batch of videos in one background transaction through the Realm-taking overload.
     */
    public void insertOrUpdateVideo(List<NVKVideo> videos, boolean updateRelations, boolean updateFile) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateVideo(videos, updateRelations, updateFile, realm);
            }
        });
    }

    /**
     * Batch video writer. It copies the scalar fields, rebuilds the stream-quality and
     * download-quality lists from fresh objects, and keeps the stored file availability, download
     * time and downloaded quality unless updateFile is set. Artists are reused or saved. All
     * videos are written in one call at the end.
     */
    public void insertOrUpdateVideo(List<NVKVideo> videos, boolean updateRelations, boolean updateFile, Realm realm) {
        List<NVKVideo> newVideos = new ArrayList<>();

        for (NVKVideo video : videos) {
            NVKVideo newVideo = new NVKVideo();
            newVideo.set_id(video.get_id());
            newVideo.setTitle(video.getTitle());
            newVideo.setDuration(video.getDuration());
            newVideo.setType(video.getType());
            newVideo.setDescription(video.getDescription());
            newVideo.setReleaseDate(video.getReleaseDate());
            newVideo.setjReleaseDate(video.getjReleaseDate());
            newVideo.setArchived(video.isArchived());
            newVideo.setArchivedAt(video.getArchivedAt());
            newVideo.setFileAvailable(video.isFileAvailable());
            newVideo.setDownloadedAt(video.getDownloadedAt());
            newVideo.setDownloadedQuality(video.getDownloadedQuality());

            // Each stream quality is copied field by field and written before it is attached, so
            // the video refers to new objects and not to the caller's. The input's stream-quality
            // list must be non-null, because it is iterated without a check.
            RealmList<NVKVideoStreamQuality> streamQualities = new RealmList<>();
            for (NVKVideoStreamQuality quality : video.getStreamQualities()) {
                NVKVideoStreamQuality newQuality = new NVKVideoStreamQuality();
                newQuality.setSlug(quality.getSlug());
                newQuality.setTitle(quality.getTitle());
                newQuality.setBitrate(quality.getBitrate());
                realm.insertOrUpdate(newQuality);
                streamQualities.add(newQuality);
            }
            newVideo.setStreamQualities(streamQualities);
            // Download qualities are copied the same way: quality, title and size go into new
            // objects.
            RealmList<NVKVideoDownloadQuality> downloadQualities = new RealmList<>();
            for (NVKVideoDownloadQuality quality : video.getDownloadQualities()) {
                NVKVideoDownloadQuality newQuality = new NVKVideoDownloadQuality();
                newQuality.setQuality(quality.getQuality());
                newQuality.setTitle(quality.getTitle());
                newQuality.setSize(quality.getSize());
                realm.insertOrUpdate(newQuality);
                downloadQualities.add(newQuality);
            }
            newVideo.setDownloadQualities(downloadQualities);

            if (!updateFile) {
                NVKVideo dbVideo = realm.where(NVKVideo.class)
                        .equalTo("_id", video.get_id())
                        .findFirst();
                if (dbVideo != null) {
                    newVideo.setFileAvailable(dbVideo.isFileAvailable());
                    newVideo.setDownloadedAt(dbVideo.getDownloadedAt());
                    // The stored downloaded quality is already a managed object in this Realm, so
                    // it can be linked as it is.
                    newVideo.setDownloadedQuality(dbVideo.getDownloadedQuality());
                }
            }
            RealmList<NVKArtist> newArtists = new RealmList<>();
            RealmList<NVKArtist> artists = video.get_artists();
            String[] ids = new String[artists.size()];
            for (int j = 0; j < artists.size(); j++) {
                ids[j] = artists.get(j).get_id();
            }
            // One in() query per video finds which of its artists are already stored.
            List<NVKArtist> existArtists = realm.where(NVKArtist.class)
                    .in("_id", ids)
                    .findAll();

            for (int i = 0; i < artists.size(); i++) {
                boolean found = false;
                if (existArtists != null && existArtists.size() > 0) {
                    for (NVKArtist eArtist : existArtists) {
                        if (artists.get(i).get_id().equals(eArtist.get_id())) {
                            found = true;
                            newArtists.add(eArtist);
                            break;
                        }
                    }
                }
                if (!found) {
                    newArtists.add(artists.get(i));
                    insertOrUpdateArtist(newArtists.get(newArtists.size() - 1), true, realm);
                }
            }
            newVideo.set_artists(newArtists);

            newVideos.add(newVideo);
        }
        // One write for every video built above.
        realm.insertOrUpdate(newVideos);
    }

    /**
     * Changes the managed album in place, which must happen inside a write transaction on realm.
     * The change is saved on commit, and an unknown id does nothing.
     */
    public void updateAlbumArchived(String _id, boolean archived, Realm realm) {
        NVKAlbum album = realm.where(NVKAlbum.class)
                .equalTo("_id", _id)
                .findFirst();
        if (album != null) {
            album.setArchived(archived);
        }
    }

    /**
     * Sets the archived flag and the following flag together on the stored artist, inside the
     * caller's transaction.
     */
    public void updateArtistArchived(String _id, boolean archived, boolean isUserFollowing, Realm realm) {
        NVKArtist artist = realm.where(NVKArtist.class)
                .equalTo("_id", _id)
                .findFirst();
        if (artist != null) {
            artist.setArchived(archived);
            artist.setUserFollowing(isUserFollowing);
        }
    }

    /**
     * Sets the archived flag and the following flag on the stored playlist. A missing id does
     * nothing.
     */
    public void updatePlaylistArchived(String _id, boolean archived, boolean isUserFollowing, Realm realm) {
        NVKPlaylist playlist = realm.where(NVKPlaylist.class)
                .equalTo("_id", _id)
                .findFirst();
        if (playlist != null) {
            playlist.setArchived(archived);
            playlist.setUserFollowing(isUserFollowing);
        }
    }

    /**
     * Sets only the archived flag on the stored track, inside the caller's transaction.
     */
    public void updateTrackArchived(String _id, boolean archived, Realm realm) {
        NVKTrack track = realm.where(NVKTrack.class)
                .equalTo("_id", _id)
                .findFirst();
        if (track != null) {
            track.setArchived(archived);
        }
    }

    /**
     * Looks up each id on its own and skips any that are not stored. The trial flag and quality
     * are set even when the file is cleared, and quality may be overwritten with whatever is
     * passed in.
     */
    public void updateTrackFileAvailability(List<String> trackIds, boolean fileAvailable, boolean trialDownload, String quality, Realm realm) {
        for(String trackId: trackIds){
            NVKTrack track = realm.where(NVKTrack.class)
                    .equalTo("_id", trackId)
                    .findFirst();
            if (track != null) {
                track.setFileAvailable(fileAvailable);
                if (fileAvailable) {
                    // Stamped only when marking a file available. Clearing a file keeps the last
                    // download time in milliseconds since the epoch.
                    track.setDownloadedAt(System.currentTimeMillis());
                }
                track.setTrialDownload(trialDownload);
                track.setDownloadedQuality(quality);
            }
        }
    }

    /**
     * Sets only the video's archived flag, inside the caller's transaction.
     */
    public void updateVideoArchived(String _id, boolean archived, Realm realm) {
        NVKVideo video = realm.where(NVKVideo.class)
                .equalTo("_id", _id)
                .findFirst();
        if (video != null) {
            video.setArchived(archived);
        }
    }

    /**
     * Matches downloadQuality by its quality string against the video's own stored download
     * qualities and links the matching stored entry, never the passed object. For example, if the
     * passed string equals the second stored entry's quality, that entry becomes the downloaded
     * quality. If downloadQuality is null or nothing matches, the previous downloaded quality
     * stays.
     */
    public void updateVideoFileAvailability(List<String> videoIds, boolean fileAvailable, NVKVideoDownloadQuality downloadQuality, Realm realm) {
        for(String videoId: videoIds){
            NVKVideo video = realm.where(NVKVideo.class)
                    .equalTo("_id", videoId)
                    .findFirst();
            if (video != null) {
                if (downloadQuality != null) {
                    for (NVKVideoDownloadQuality quality : video.getDownloadQualities()) {
                        // equals is called on the passed quality string, so that string must be
                        // non-null whenever downloadQuality is given.
                        if (downloadQuality.getQuality().equals(quality.getQuality())) {
                            video.setDownloadedQuality(quality);
                            break;
                        }
                    }
                }
                // Availability is set whether or not a quality matched, and downloadedAt is
                // stamped only when fileAvailable is true.
                video.setFileAvailable(fileAvailable);
                if (fileAvailable) {
                    video.setDownloadedAt(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Single-id version of the track availability update. A missing id does nothing. Otherwise the
     * flag, the trial state and the quality are set, and the time is stamped only when the file
     * becomes available.
     */
    public void updateTrackFileAvailability(String trackId, boolean fileAvailable, boolean trialDownload, String quality, Realm realm) {
        NVKTrack track = realm.where(NVKTrack.class)
                .equalTo("_id", trackId)
                .findFirst();
        if (track != null) {
            track.setFileAvailable(fileAvailable);
            if (fileAvailable) {
                track.setDownloadedAt(System.currentTimeMillis());
            }
            track.setTrialDownload(trialDownload);
            track.setDownloadedQuality(quality);
        }
    }

    /**
     * Single-id version of the video availability update. It links the stored download quality
     * whose quality string matches, then sets availability, stamping the time only when the file
     * becomes available.
     */
    public void updateVideoFileAvailability(String videoId, boolean fileAvailable, NVKVideoDownloadQuality downloadQuality, Realm realm) {
        NVKVideo video = realm.where(NVKVideo.class)
                .equalTo("_id", videoId)
                .findFirst();
        if (video != null) {
            if (downloadQuality != null) {
                for(NVKVideoDownloadQuality quality: video.getDownloadQualities()){
                    if(downloadQuality.getQuality().equals(quality.getQuality())){
                        video.setDownloadedQuality(quality);
                        break;
                    }
                }
            }
            video.setFileAvailable(fileAvailable);
            if (fileAvailable) {
                video.setDownloadedAt(System.currentTimeMillis());
            }
        }
    }

    /**
     * Single-video counterpart of the batch writer, with the same copying rules and the video
     * written at the end. An IllegalArgumentException in the body is caught and printed. That
     * video is then skipped, while quality and artist rows written before the throw remain in the
     * transaction.
     */
    public void insertOrUpdateVideo(NVKVideo video, boolean updateRelations, boolean updateFile, Realm realm) {
        try{
            NVKVideo newVideo = new NVKVideo();
            newVideo.set_id(video.get_id());
            newVideo.setTitle(video.getTitle());
            newVideo.setDuration(video.getDuration());
            newVideo.setType(video.getType());
            newVideo.setDescription(video.getDescription());
            newVideo.setReleaseDate(video.getReleaseDate());
            newVideo.setjReleaseDate(video.getjReleaseDate());
            newVideo.setArchived(video.isArchived());
            newVideo.setArchivedAt(video.getArchivedAt());
            newVideo.setFileAvailable(video.isFileAvailable());
            newVideo.setDownloadedAt(video.getDownloadedAt());
            newVideo.setDownloadedQuality(video.getDownloadedQuality());

            // The stream qualities are rebuilt from fresh copies, so the stored video never links
            // the caller's objects. The input list must be non-null.
            RealmList<NVKVideoStreamQuality> streamQualities = new RealmList<>();
            for (NVKVideoStreamQuality quality : video.getStreamQualities()) {
                NVKVideoStreamQuality newQuality = new NVKVideoStreamQuality();
                newQuality.setSlug(quality.getSlug());
                newQuality.setTitle(quality.getTitle());
                newQuality.setBitrate(quality.getBitrate());
                realm.insertOrUpdate(newQuality);
                streamQualities.add(newQuality);
            }
            newVideo.setStreamQualities(streamQualities);
            RealmList<NVKVideoDownloadQuality> downloadQualities = new RealmList<>();
            for (NVKVideoDownloadQuality quality : video.getDownloadQualities()) {
                NVKVideoDownloadQuality newQuality = new NVKVideoDownloadQuality();
                newQuality.setQuality(quality.getQuality());
                newQuality.setTitle(quality.getTitle());
                newQuality.setSize(quality.getSize());
                realm.insertOrUpdate(newQuality);
                downloadQualities.add(newQuality);
            }
            newVideo.setDownloadQualities(downloadQualities);

            // With updateFile false and a stored row present, the stored availability, download
            // time and managed downloaded quality replace the input's values.
            if (!updateFile) {
                NVKVideo dbVideo = realm.where(NVKVideo.class)
                        .equalTo("_id", video.get_id())
                        .findFirst();
                if (dbVideo != null) {
                    newVideo.setFileAvailable(dbVideo.isFileAvailable());
                    newVideo.setDownloadedAt(dbVideo.getDownloadedAt());
                    newVideo.setDownloadedQuality(dbVideo.getDownloadedQuality());
                }
            }
            // Artist linking works as in the batch writer: stored rows are reused by id, and
            // unstored artists are saved before being listed.
            RealmList<NVKArtist> newArtists = new RealmList<>();
            RealmList<NVKArtist> artists = video.get_artists();
            String[] ids = new String[artists.size()];
            for (int j = 0; j < artists.size(); j++) {
                ids[j] = artists.get(j).get_id();
            }
            List<NVKArtist> existArtists = realm.where(NVKArtist.class)
                    .in("_id", ids)
                    .findAll();

            for (int i = 0; i < artists.size(); i++) {
                boolean found = false;
                if (existArtists != null && existArtists.size() > 0) {
                    for (NVKArtist eArtist : existArtists) {
                        if (artists.get(i).get_id().equals(eArtist.get_id())) {
                            found = true;
                            newArtists.add(eArtist);
                            break;
                        }
                    }
                }
                if (!found) {
                    newArtists.add(artists.get(i));
                    insertOrUpdateArtist(newArtists.get(newArtists.size() - 1), true, realm);
                }
            }
            newVideo.set_artists(newArtists);

            realm.insertOrUpdate(newVideo);
        }catch (IllegalArgumentException ex){
            System.out.println("Here it is!");
        }

    }

}
