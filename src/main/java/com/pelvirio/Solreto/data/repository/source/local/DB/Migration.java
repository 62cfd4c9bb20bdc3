/*
 * Upgrades the app's Realm database schema in place, one version at a time, from version 0 up to
 * version 4. migrate runs a chain of if blocks on oldVersion. Each block rewrites the schema for
 * one step, then increments oldVersion so that the next block runs in the same call, and passes
 * the version reached to PreferenceData.setDataBaseSchemeVersion using the stored Context. Most
 * steps rename old model classes to NVK-prefixed names, swap surrogate ids for primary keys, drop
 * fields and copy values from old fields into new ones before removing the old ones.
 */
package com.pelvirio.Solreto.data.repository.source.local.DB;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Realm calls migrate when the stored schema version is lower than the configured one; equals and
 * hashCode below make every instance compare equal.
 */
public class Migration implements RealmMigration {

    /**
     * Used only to hand the version reached after each step to PreferenceData.
     */
    private Context context;

    public Migration(Context context) {
        this.context = context;
    }

    /**
     * Each block raises oldVersion to the value the next block tests, so a start at 0 runs all
     * four blocks in order. A start at 2 runs the NVKQueue step, which reaches 3, and then the
     * local-track step, which reaches 4.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            // The whole version-0 step sits behind this check, including the new fields on
            // AlbumModel, ArtistModel, PlaylistModel and TrackModel. A schema that already has
            // VideoTrackModel gets none of these changes but still moves on to version 1.
            if (!schema.contains("VideoTrackModel")) {
                // The _artists list links to ArtistModel, which must already exist in the schema
                // for schema.get to supply the link target.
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
                        .addField("isFileAvailable", Boolean.class)
                        .addRealmListField("_artists", schema.get("ArtistModel"));

                // These flags use the boxed Boolean type, so they are nullable; the version-1 step
                // later turns the album ones into primitive boolean fields.
                schema.get("AlbumModel")
                        .addField("isFileAvailable", Boolean.class)
                        .addField("permanentDownloadEnabled", Boolean.class)
                        .addField("permanentDownloadAccess", Boolean.class)
                        .addField("premium", Boolean.class);

                schema.get("ArtistModel")
                        .addField("isFileAvailable", Boolean.class);

                schema.get("PlaylistModel")
                        .addField("isFileAvailable", Boolean.class);

                schema.get("TrackModel")
                        .addField("isFileAvailable", Boolean.class)
                        .addField("isAFiveFreeTrack", Boolean.class)
                        .addField("isAFreeTrack", Boolean.class)
                        .addField("isAPremiumContent", Boolean.class);
            }
            // Incrementing here, rather than returning, lets the version-1 block below run in the
            // same migrate call.
            oldVersion++;
            PreferenceData.setDataBaseSchemeVersion(context, (int) oldVersion);
        }

        if (oldVersion == 1) {
            // Search history entries are keyed by their text, so a given query text can be stored
            // only once.
            schema.create("NVKSearchHistory")
                    .addField("text", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED);
            // After this rename every later lookup in this step must use the name NVKArtist.
            schema.rename("ArtistModel", "NVKArtist");
            schema.get("NVKArtist")
                    .addField("archived", boolean.class)
                    .addField("archivedAt", long.class);
            // If any call in this chain throws, for example because a field is absent, the rest of
            // the chain is skipped, the trace is printed and the migration carries on with the
            // next statement.
            try {
                schema.get("NVKArtist")
                        .transform(obj -> {
                            // The old isAvailableOffline value is copied into archived for every
                            // object before that field is removed; swapping the two steps would
                            // lose the data.
                            obj.setBoolean("archived", obj.getBoolean("isAvailableOffline"));
                        })
                        .removeField("isAvailableOffline");
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Both quality classes are created first because NVKVideo needs them below as list and
            // object link targets.
            schema.create("NVKVideoDownloadQuality")
                    .addField("quality", String.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("size", String.class);
            schema.create("NVKVideoStreamQuality")
                    .addField("slug", String.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("bitrate", int.class);

            schema.rename("VideoTrackModel", "NVKVideo");
            // _trackId is made required before it is renamed to _id and made the primary key. id
            // is removed so that _id becomes the only identifier. title also becomes required.
            schema.get("NVKVideo")
                    .removeField("id")
                    .setRequired("_trackId", true)
                    .renameField("_trackId", "_id")
                    .addPrimaryKey("_id")
                    .setRequired("title", true)
                    .addRealmListField("downloadQualities", schema.get("NVKVideoDownloadQuality"))
                    .addRealmListField("streamQualities", schema.get("NVKVideoStreamQuality"))
                    .addField("archived", boolean.class)
                    .addField("archivedAt", long.class)
                    .addField("downloadedAt", long.class)
                    .addRealmObjectField("downloadedQuality", schema.get("NVKVideoDownloadQuality"))
                    .addField("fileAvailable", boolean.class);
            // The transform must run before downloadStatus is removed. A video with status 2 gets
            // fileAvailable true, and any other value, such as 1, gives false.
            try {
                schema.get("NVKVideo")
                        .removeField("_userId")
                        .removeField("single")
                        .removeField("enabled")
                        .removeField("minutes")
                        .removeField("seconds")
                        .removeField("_videoId")
                        .removeField("commentsNum")
                        .removeField("tracksNum")
                        .removeField("trackPath")
                        .removeField("offlinePath")
                        .removeField("quality")
                        .transform(obj -> obj.setBoolean("fileAvailable", obj.getInt("downloadStatus") == 2))
                        .removeField("downloadStatus")
                        .removeField("isAvailableOffline");
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            schema.rename("TrackModel", "NVKTrack");
            schema.get("NVKTrack")
                    .removeField("id")
                    .renameField("_trackId", "_id")
                    .addPrimaryKey("_id")
                    .addField("trackNumber", int.class)
                    .addField("disk", String.class)
                    .addField("downloadedQuality", String.class)
                    .addField("archived", boolean.class)
                    .addField("archivedAt", long.class)
                    .addField("downloadedAt", long.class)
                    .addField("premium", boolean.class)
                    .addField("freeDownload", boolean.class)
                    .addField("fileAvailable", boolean.class)
                    .addField("trialDownload", boolean.class);

            // Each old flag is copied into its new field before the old one is dropped:
            // isAPremiumContent to premium, isAFreeTrack to freeDownload, isAFiveFreeTrack to
            // trialDownload, and downloadStatus 2 to fileAvailable true.
            try {
                schema.get("NVKTrack")
                        .removeField("_userId")
                        .removeField("minutes")
                        .removeField("seconds")
                        .removeField("trackPath")
                        .removeField("offlinePath")
                        .removeField("quality")
                        .transform(obj -> obj.setBoolean("premium", obj.getBoolean("isAPremiumContent")))
                        .removeField("isAPremiumContent")
                        .transform(obj -> obj.setBoolean("freeDownload", obj.getBoolean("isAFreeTrack")))
                        .removeField("isAFreeTrack")
                        .transform(obj -> obj.setBoolean("fileAvailable", obj.getInt("downloadStatus") == 2))
                        .removeField("downloadStatus")
                        .removeField("isFileAvailable")
                        .transform(obj -> obj.setBoolean("trialDownload", obj.getBoolean("isAFiveFreeTrack")))
                        .removeField("isAFiveFreeTrack");
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            schema.rename("AlbumModel", "NVKAlbum");
            // The three _tmp fields are needed because premium, permanentDownloadEnabled and
            // permanentDownloadAccess already exist as nullable Boolean fields from version 0 and
            // must become primitive boolean.
            schema.get("NVKAlbum")
                    .removeField("id")
                    .renameField("_albumId", "_id")
                    .addPrimaryKey("_id")
                    .addField("freeDownload", boolean.class)
                    .addField("archived", boolean.class)
                    .addField("archivedAt", long.class)
                    .addField("single", boolean.class)
                    .addField("duration", int.class)
                    .addField("description", String.class)
                    .addField("releaseDate", String.class)
                    .addField("jReleaseDate", String.class)
                    .addField("premium_tmp", boolean.class)
                    .addField("permanentDownloadEnabled_tmp", boolean.class)
                    .addField("permanentDownloadAccess_tmp", boolean.class);
            // For each flag the value is copied into its _tmp field, the old Boolean field is
            // removed and the _tmp field is renamed back, so the field keeps its name and value
            // but changes type.
            try {
                schema.get("NVKAlbum")
                        .removeField("_userId")
                        .removeField("isAvailableOffline")
                        .removeField("downloadStatus")
                        .transform(obj -> obj.setBoolean("premium_tmp", obj.getBoolean("premium")))
                        .removeField("premium")
                        .renameField("premium_tmp", "premium")
                        .transform(obj -> obj.setBoolean("permanentDownloadEnabled_tmp", obj.getBoolean("permanentDownloadEnabled")))
                        .removeField("permanentDownloadEnabled")
                        .renameField("permanentDownloadEnabled_tmp", "permanentDownloadEnabled")
                        .transform(obj -> obj.setBoolean("permanentDownloadAccess_tmp", obj.getBoolean("permanentDownloadAccess")))
                        .removeField("permanentDownloadAccess")
                        .renameField("permanentDownloadAccess_tmp", "permanentDownloadAccess");
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            schema.rename("UserModel", "NVKUser");
            // Existing users start with the primitive default false in hasAvatar and isPremium.
            schema.get("NVKUser")
                    .removeField("email")
                    .removeField("followersNum")
                    .addField("hasAvatar", boolean.class)
                    .addField("isPremium", boolean.class);

            schema.rename("PlaylistModel", "NVKPlaylist");
            // Setting created and updated as not required makes them nullable, so existing
            // playlists may hold null there from now on.
            schema.get("NVKPlaylist")
                    .removeField("id")
                    .renameField("_playlistId", "_id")
                    .addPrimaryKey("_id")
                    .setRequired("created", false)
                    .setRequired("updated", false)
                    .addField("archived", boolean.class)
                    .addField("archivedAt", long.class)
                    .addField("description", String.class);
            // isprivate is renamed first; if any removal after it throws, the removals that follow
            // are skipped.
            try {
                schema.get("NVKPlaylist")
                        .renameField("isprivate", "isPrivate")
                        .removeField("downloading")
                        .removeField("commentsNum")
                        .removeField("followersNum")
                        .removeField("_userId")
                        .removeField("isAvailableOffline");
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Deleted items only get a new class name and id renamed to _id; no primary key is
            // added.
            schema.rename("DeleteListModel", "NVKDeletedItem");
            schema.get("NVKDeletedItem")
                    .renameField("id", "_id");
            oldVersion++;
            PreferenceData.setDataBaseSchemeVersion(context, (int) oldVersion);
        }

        if (oldVersion == 2) {
            // The queue stores a list of NVKTrack links plus two int values for the current index
            // and player position, under an int primary key.
            schema.create("NVKQueue")
                    .addField("key", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("currentTrackQueueIndex", int.class)
                    .addField("lastPlayerPosition", int.class)
                    .addRealmListField("_tracks", schema.get("NVKTrack"));
            oldVersion++;
            PreferenceData.setDataBaseSchemeVersion(context, (int) oldVersion);
        }

        if (oldVersion == 3) {
            // Existing tracks get null in the new String fields and false in isTrackLocal.
            schema.get("NVKTrack")
                    .addField("localSourcePath", String.class)
                    .addField("localImageUrl", String.class)
                    .addField("isTrackLocal", boolean.class)
                    .addField("displayName", String.class)
                    .addField("mimeType", String.class)
                    .addField("fileSize", String.class);
            // Reaching 4 ends the chain; a stored version above 3 matches no block and leaves the
            // schema unchanged.
            oldVersion++;
            PreferenceData.setDataBaseSchemeVersion(context, (int) oldVersion);
        }
    }

    // All Migration instances are treated as equal.
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        return object instanceof Migration;
    }

    /**
     * The constant hash matches equals: since all instances are equal, they must share one hash
     * code.
     */
    @Override
    public int hashCode() {
        return 37;
    }
}
